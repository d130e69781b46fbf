// Stand-in for a library owner of a pending connection: only the members this project uses.
package unnamed;

public class ConnectionOwner {
    public Connection connection;
}
