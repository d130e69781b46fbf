// Stand-in for the Flutter engine's MethodChannel.MethodCallHandler.
package unnamed;

public interface MethodCallListener {
    void handleMethodCall(MethodCall call, MethodChannelResult result);
}
