// Stand-in for Flutter's KeyboardManager.PerEventCallbackBuilder: only the members this project uses.
package unnamed;

import android.view.KeyEvent;

public class PerEventCallbackBuilder {
    public final SessionHub manager;
    public final KeyEvent event;

    public PerEventCallbackBuilder(SessionHub manager, KeyEvent event) {
        this.manager = manager;
        this.event = event;
    }
}
