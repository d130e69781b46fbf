// Stand-in for media3's Metadata (decoded metadata result): only the members this project calls.
package unnamed;

public class Metadata {
}
