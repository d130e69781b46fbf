// Stand-in for a library connection source: only the members this project uses.
package unnamed;

public class ConnectionSource {
}
