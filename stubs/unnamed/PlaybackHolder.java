// Stand-in for a library holder of a player delegate: only the members this project uses.
package unnamed;

public class PlaybackHolder {
    public Delegate delegate;

    public static class Delegate {
        public Object state;
    }
}
