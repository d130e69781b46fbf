// Stand-in for CameraX's VideoCapabilities: only the members this project calls.
package unnamed;

public class CapabilityTable {
    public QualityProfiles profilesFor(DynamicRangeMode dynamicRange) {
        return null;
    }
}
