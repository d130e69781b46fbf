// Stand-in for CameraX's VideoCapabilities: only the members this project calls.
package unnamed;

public class CapabilityTable {
    public QualityProfiles profilesFor(DynamicRange dynamicRange) {
        return null;
    }
}
