// Stand-in for a Play services outlined throw helper (the signing-certificate Latin-1 encoding
// turns an UnsupportedEncodingException into an AssertionError): only the members this project calls.
package unnamed;

public final class LogHelper {
    public static void report(Throwable cause) {
        throw new AssertionError(cause);
    }
}
