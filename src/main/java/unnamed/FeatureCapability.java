/*
 * Combines BaseCapability and CapabilityMarker into one interface that adds no members.
 */
package unnamed;

public interface FeatureCapability extends BaseCapability, CapabilityMarker {
}
