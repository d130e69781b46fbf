// Stand-in for a library Supplier (CameraX audio-settings resolver role): only the members this project overrides.
package unnamed;

public interface ValueSupplier {
    Object get();
}
