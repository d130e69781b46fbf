// Stand-in for Flutter's KeyEventChannel: only the members this project uses.
package unnamed;

public class KeyEventChannel {
    public final MessengerHost messenger;

    public KeyEventChannel(MessengerHost messenger) {
        this.messenger = messenger;
    }
}
