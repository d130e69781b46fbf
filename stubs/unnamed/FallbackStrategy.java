// Stand-in for CameraX's FallbackStrategy: only the members this project uses.
package unnamed;

public class FallbackStrategy {
    public static final FallbackStrategy NONE = new FallbackStrategy();
}
