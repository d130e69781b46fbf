// Stand-in for CameraX camera-pipe's stream-combination support check: only the members this project overrides.
package unnamed;

public interface SupportCheck {
    boolean isSupported(StreamConfig config);
}
