// Stand-in for Kotlin stdlib's Lazy interface.
package unnamed;

public interface Lazy {
    default Object getValue() {
        return null;
    }
}
