// Stand-in for kotlinx coroutines' runBlocking: only the members this project calls.
package unnamed;

public final class Blocking {
    public static Object run(EmptyContext context, GraphTask block) {
        return null;
    }
}
