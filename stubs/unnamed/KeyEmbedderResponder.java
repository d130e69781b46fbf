// Stand-in for Flutter's KeyEmbedderResponder (the key responder built on the binary messenger): only the members this project uses.
package unnamed;

import android.view.KeyEvent;

public class KeyEmbedderResponder implements Responder {
    public final BinaryMessenger messenger;

    public KeyEmbedderResponder(BinaryMessenger messenger) {
        this.messenger = messenger;
    }

    @Override
    public void handleEvent(KeyEvent event, ResponseCallback callback) {
    }
}
