// Stand-in for an R8-outlined throw of IllegalArgumentException with a given message (kotlinx-coroutines' Channel(), the audio recorder plugin's encoder formats): only the members this project calls.
package unnamed;

public final class ArgumentErrors {
    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }
}
