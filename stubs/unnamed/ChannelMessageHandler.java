// Stand-in for the Pigeon camera plugin's BasicMessageChannel.MessageHandler: only the members this project uses.
package unnamed;

public interface ChannelMessageHandler {
    void handleCallWithReply(Object message, DispatchHolder reply);
}
