// Stand-in for media3's CameraMotionRenderer: only the constructor this project calls.
package unnamed;

public class CameraMotionRenderer implements Renderer {
}
