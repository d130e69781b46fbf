// Stand-in for a CameraX observable whose current value is fetched: only the members this project uses.
package unnamed;

public class FetchSource {
}
