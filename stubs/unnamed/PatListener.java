// Stand-in for CameraX's AudioSource.AudioSourceCallback: type only.
package unnamed;

public interface PatListener {
}
