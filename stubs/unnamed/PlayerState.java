// Stand-in for a library player state: only the members this project uses.
package unnamed;

public class PlayerState {
    public PlayerSession session;
    public String pendingId;
}
