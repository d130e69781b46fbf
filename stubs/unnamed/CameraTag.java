// Stand-in for a library String-holding lambda class (the CameraX camera tag passed to camera-pipe's CameraGraph factory): only the members this project calls.
package unnamed;

public class CameraTag {
    public final String text;
    public final int kind;

    public CameraTag(String text, int kind) {
        this.text = text;
        this.kind = kind;
    }
}
