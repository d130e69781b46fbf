// Stand-in for Flutter's BasicMessageChannel: only the members this project calls.
package unnamed;

public class BasicChannel {
    public final BinaryMessenger messenger;
    public final String name;
    public final StandardCodec codec;

    public BasicChannel(BinaryMessenger messenger, String name, StandardCodec codec, Object taskQueue) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    public void setMessageHandler(AccessibilityHandler handler) {
    }
}
