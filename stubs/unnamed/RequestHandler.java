// Stand-in for Flutter's BasicMessageChannel.MessageHandler (onMessage with a reply): only the members this project uses.
package unnamed;

public interface RequestHandler {
    void dispatch(Object message, DispatchHolder reply);

    default void handle(Object message, DispatchHolder reply) {
        dispatch(message, reply);
    }
}
