// Stand-in for a marker interface of unidentified origin (no members used).
package unnamed;

public interface CapabilityMarker {
}
