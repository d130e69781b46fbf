// Stand-in for Play services' Feature descriptor.
package unnamed;

public class FeatureDescriptor {
}
