// Stand-in for a Flutter key responder built on the key-event channel: only the members this project uses.
package unnamed;

import android.view.KeyEvent;

public class EmbedderKeyResponder implements KeyResponder {
    public final KeyEventChannel channel;

    public EmbedderKeyResponder(KeyEventChannel channel) {
        this.channel = channel;
    }

    @Override
    public void handleEvent(KeyEvent event, ResponseCallback callback) {
    }
}
