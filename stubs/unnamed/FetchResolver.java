// Stand-in for CameraX's LiveDataObservable fetch resolver lambda: only the members this project uses.
package unnamed;

public class FetchResolver {
    public final int kind;
    public final SessionHub owner;

    public FetchResolver(int kind, SessionHub owner) {
        this.kind = kind;
        this.owner = owner;
    }
}
