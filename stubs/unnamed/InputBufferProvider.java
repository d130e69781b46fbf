// Stand-in for CameraX's BufferProvider (audio source's buffer provider): type only.
package unnamed;

public interface InputBufferProvider {
}
