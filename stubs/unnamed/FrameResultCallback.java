// Stand-in for camera2-pipe's frame-result callback block type (parameter of getFrameResult).
package unnamed;

public interface FrameResultCallback {
}
