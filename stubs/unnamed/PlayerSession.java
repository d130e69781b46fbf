// Stand-in for a library player session: only the members this project uses.
package unnamed;

public class PlayerSession {
    public VideoSurface surface;
    public boolean needsRefresh;

    public void refresh() {
    }
}
