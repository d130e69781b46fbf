// Stand-in for CameraX's AudioSpec: type only.
package unnamed;

public class AudioSpecHolder {
}
