// Stand-in for a Supplier-style library interface (get()): only the members this project overrides.
package unnamed;

public interface ResultSupplier {
    Object get();
}
