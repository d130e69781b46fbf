// Stand-in for the Pigeon camera plugin's pigeon_newInstance reply callback (BasicMessageChannel.Reply): only the members this project uses.
package unnamed;

public interface ReplyCallback {
    void handleNewInstanceReply(Object reply);
}
