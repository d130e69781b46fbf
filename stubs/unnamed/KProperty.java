// Stand-in for Kotlin's KProperty (marker only).
package unnamed;

public interface KProperty {
}
