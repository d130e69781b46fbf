// Stand-in for the Flutter engine's MethodChannel and EventChannel: a named channel on the host
// activity. The Dart side (not here) calls invoke() for a method call and listen()/cancel() for
// the event stream; both run on the caller's thread, which for the engine is the UI thread.
package unnamed;

public final class AppChannel {
    /** The app's half of an event channel: gets the sink when the Dart side listens. */
    public interface StreamHandler {
        void onListen(EventDispatcher sink);

        void onCancel();
    }

    public final String name;
    public volatile MethodCallListener handler;
    public volatile StreamHandler streamHandler;

    public AppChannel(HostActivity host, String name) {
        this.name = name;
        host.channels.put(name, this);
    }

    public void setMethodCallHandler(MethodCallListener handler) {
        this.handler = handler;
    }

    public void setStreamHandler(StreamHandler streamHandler) {
        this.streamHandler = streamHandler;
    }

    /** A method call as the Dart side makes it; without a handler the call is not implemented. */
    public void invoke(String method, Object arguments, MethodChannelResult result) {
        MethodCallListener target = handler;
        if (target == null) {
            result.notImplemented();
            return;
        }
        target.handleMethodCall(new MethodCall(method, arguments), result);
    }

    public void listen(EventDispatcher sink) {
        streamHandler.onListen(sink);
    }

    public void cancel() {
        streamHandler.onCancel();
    }
}
