// Stand-in for a library connection with a pending attempt: only the members this project uses.
package unnamed;

public class Connection {
    public Attempt pending;

    public static void finish(Connection connection, Attempt attempt, boolean success, Throwable cause, Runnable action, int flags) {
    }
}
