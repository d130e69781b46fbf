// Stand-in for CameraX video's EncoderImpl.SurfaceInput: only the members this project uses.
package unnamed;

public interface SurfaceCodec {
}
