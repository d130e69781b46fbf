// Stand-in for CameraX's LiveDataObservable notify-observer lambda: only the members this project uses.
package unnamed;

public class NotifyTask implements Runnable {
    public final int kind;
    public final SessionHub owner;
    public final Observer observer;

    public NotifyTask(int kind, SessionHub owner, Observer observer) {
        this.kind = kind;
        this.owner = owner;
        this.observer = observer;
    }

    @Override
    public void run() {
    }
}
