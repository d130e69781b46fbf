// Stand-in for media3's EventDispatcher.ListenerAndHandler (listener delivered through a handler): only the members this project calls.
package unnamed;

import android.os.Handler;

public class HandlerEventListener {
    public Handler handler;
    public Object listener;
}
