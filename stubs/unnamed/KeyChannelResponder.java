// Stand-in for Flutter's KeyChannelResponder (the key responder built on the key-event channel): only the members this project uses.
package unnamed;

import android.view.KeyEvent;

public class KeyChannelResponder implements Responder {
    public final KeyEventChannel channel;

    public KeyChannelResponder(KeyEventChannel channel) {
        this.channel = channel;
    }

    @Override
    public void handleEvent(KeyEvent event, ResponseCallback callback) {
    }
}
