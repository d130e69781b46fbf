// Stand-in for media3's AudioCapabilities: type only.
package unnamed;

public class CapabilitiesInfo {
}
