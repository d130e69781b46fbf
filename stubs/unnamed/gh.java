// Stand-in for obfuscated gh (kotlinx-coroutines BufferedChannel): only the members this project uses.
package unnamed;

public class gh {
    public static Object m;

    public final int capacity;
    public final gn0 onUndeliveredElement;

    public gh(int capacity, gn0 onUndeliveredElement) {
        this.capacity = capacity;
        this.onUndeliveredElement = onUndeliveredElement;
    }
}
