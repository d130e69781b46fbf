// Stand-in for CameraX's BufferProvider.State: only the constants this project uses.
package unnamed;

public enum ProviderState {
    ACTIVE,
    INACTIVE
}
