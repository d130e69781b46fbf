// Stand-in for a library Runnable merged behind a kind (media3 release-callback post): only the members this project calls.
package unnamed;

public class PostedTask implements Runnable {
    public final int kind;
    public final Object target;

    public PostedTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
    }
}
