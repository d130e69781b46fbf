// Stand-in for a library throw helper (CameraX AudioSource's AssertionError): only the members this project calls.
package unnamed;

public class AssertionErrors {
    public static void fail(String message) {
        throw new AssertionError(message);
    }
}
