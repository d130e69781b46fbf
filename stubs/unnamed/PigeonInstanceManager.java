// Stand-in for the Pigeon camera plugin's InstanceManager: only the members this project calls.
package unnamed;

public class PigeonInstanceManager {
    public void addInstance(long identifier, Object instance) {
    }
}
