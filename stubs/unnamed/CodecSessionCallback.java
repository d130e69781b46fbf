// Stand-in for a CameraX video encoder callback kept in a set: only the members this project uses.
package unnamed;

public interface CodecSessionCallback {
}
