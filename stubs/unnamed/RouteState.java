// Stand-in for the audio route controller's route state: only the members this project uses.
package unnamed;

public class RouteState {
    public final int value;

    public RouteState(int value) {
        this.value = value;
    }
}
