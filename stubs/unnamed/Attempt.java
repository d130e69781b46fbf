// Stand-in for a library connection attempt: only the members this project uses.
package unnamed;

public class Attempt {
    public ConnectionSource source;
}
