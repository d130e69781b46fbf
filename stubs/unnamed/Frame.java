// Stand-in for a library video frame: only the members this project uses.
package unnamed;

public class Frame {
}
