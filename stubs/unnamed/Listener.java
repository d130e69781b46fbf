// Stand-in for a listener type of unidentified origin (held weakly; type only).
package unnamed;

public interface Listener {
}
