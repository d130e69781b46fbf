// Stand-in for Flutter's BasicMessageChannel.Reply (as implemented with sendReply): only the members this project overrides.
package unnamed;

public interface ChannelReply {
    void sendReply(Object reply);
}
