// Stand-in for the audio plugin's focus/route controller (focus listener and callbacks): only the members this project uses.
package unnamed;

public class AudioFocusController {
    public Object focusListener;
    public FocusAction onFocusLost;
    public FocusAction onFocusGained;

    public void abandonFocus() {
    }
}
