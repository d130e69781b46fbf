// Stand-in for Flutter's BasicMessageChannel.MessageHandler (onMessage with a reply): only the members this project uses.
package unnamed;

public interface MessageHandler {
    void onMessage(Object message, DispatchHolder reply);
}
