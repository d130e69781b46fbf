// Stand-in for CameraX's Quirks: only the members this project uses.
package unnamed;

public class QuirkSet {
}
