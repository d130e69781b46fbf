// Stand-in for a library Runnable merged behind a kind (connection error delivery): only the members this project calls.
package unnamed;

public class ErrorTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public ErrorTask(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
    }
}
