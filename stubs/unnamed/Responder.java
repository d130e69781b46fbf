// Stand-in for Flutter's KeyboardManager.Responder: only the members this project calls.
package unnamed;

import android.view.KeyEvent;

public interface Responder {
    void handleEvent(KeyEvent event, ResponseCallback callback);
}
