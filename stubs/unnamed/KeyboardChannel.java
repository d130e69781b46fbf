// Stand-in for Flutter's KeyboardChannel: only the members this project uses.
package unnamed;

public class KeyboardChannel {
    public final MessengerHost messenger;
    public Object handler;

    public KeyboardChannel(MessengerHost messenger) {
        this.messenger = messenger;
    }
}
