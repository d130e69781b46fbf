// Stand-in for CameraX's frame-rate range feature base (feature group): only the members this project overrides.
package unnamed;

public abstract class RangeFeature {
    public abstract RateSelector getRateSelector();
}
