// Stand-in for a Flutter key responder built on the binary messenger: only the members this project uses.
package unnamed;

import android.view.KeyEvent;

public class ChannelKeyResponder implements KeyResponder {
    public final BinaryMessenger messenger;

    public ChannelKeyResponder(BinaryMessenger messenger) {
        this.messenger = messenger;
    }

    @Override
    public void handleEvent(KeyEvent event, ResponseCallback callback) {
    }
}
