// Stand-in for a Kotlin collection marker interface (KMappedMarker).
package unnamed;

public interface SizedCollection {
}
