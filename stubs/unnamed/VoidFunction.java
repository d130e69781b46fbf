// Stand-in for a CameraX futures Void-returning function adapter: only the members this project uses.
package unnamed;

public interface VoidFunction {
    Object applyToVoid(Object value);
}
