// Stand-in for Flutter's BasicMessageChannel.Reply: only the members this project calls and overrides.
package unnamed;

public interface Reply {
    void reply(Object reply);
}
