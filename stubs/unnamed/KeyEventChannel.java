// Stand-in for Flutter's KeyEventChannel: only the members this project uses.
package unnamed;

public class KeyEventChannel {
    public final BinaryMessenger messenger;

    public KeyEventChannel(BinaryMessenger messenger) {
        this.messenger = messenger;
    }
}
