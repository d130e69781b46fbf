// Stand-in for a target holder of unidentified origin: only the members this project reads.
package unnamed;

public class Target {
    public Object host;
}
