// Stand-in for a library Runnable lambda class chosen by tag (Fragment exec-commit, Loader release task, HandlerScheduledFuture cancel hook): only the members this project uses.
package unnamed;

public class TaggedRunnable implements Runnable {
    public final int tag;
    public final Object target;

    public TaggedRunnable(int tag, Object target) {
        this.tag = tag;
        this.target = target;
    }

    @Override
    public void run() {
    }
}
