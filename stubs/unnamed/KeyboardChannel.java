// Stand-in for Flutter's KeyboardChannel: only the members this project uses.
package unnamed;

public class KeyboardChannel {
    public final BinaryMessenger messenger;
    public Object handler;

    public KeyboardChannel(BinaryMessenger messenger) {
        this.messenger = messenger;
    }
}
