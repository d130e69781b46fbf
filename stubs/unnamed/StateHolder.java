// Stand-in for a camera2-pipe holder of a state flow: only the members this project uses.
package unnamed;

public class StateHolder {
    public Object state;
}
