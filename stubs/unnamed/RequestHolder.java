// Stand-in for CameraX's CaptureNode (current request, image reader): only the members this project uses.
package unnamed;

public class RequestHolder {
    public Object current;
    public Object pending;
}
