// Stand-in for the audio plugin's focus/route controller (focus listener and callbacks): only the members this project uses.
package unnamed;

import kotlin.jvm.functions.Function0;

public class AudioFocusController {
    public Object focusListener;
    public Function0 onFocusLost;
    public Function0 onFocusGained;

    public void abandonFocus() {
    }
}
