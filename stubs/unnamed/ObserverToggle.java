// Stand-in for CameraX's LiveDataObservable observe/remove lambda: only the members this project uses.
package unnamed;

public class ObserverToggle implements Runnable {
    public final SessionHub owner;
    public final int kind;

    public ObserverToggle(SessionHub owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
