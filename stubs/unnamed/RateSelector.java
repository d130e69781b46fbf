// Stand-in for CameraX's feature selector type (return type of getRateSelector).
package unnamed;

public class RateSelector {
}
