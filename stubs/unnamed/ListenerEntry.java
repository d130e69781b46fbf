// Stand-in for media3's DrmSessionEventListener.EventDispatcher.ListenerAndHandler (listener entry): only the members this project calls.
package unnamed;

public class ListenerEntry {
    public Object listener;
}
