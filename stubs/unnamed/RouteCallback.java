// Stand-in for the audio route controller's callback lambda class: only the members this project uses.
package unnamed;

public class RouteCallback {
    public final SessionHub owner;
    public final int kind;

    public RouteCallback(SessionHub owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }
}
