// Stand-in for CameraX camera2-pipe-integration's request-control priority enum: only the constants this project uses.
package unnamed;

public enum ControlPriority {
    DEFAULT
}
