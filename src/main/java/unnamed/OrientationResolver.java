/*
 * Derives a DeviceOrientation from the owner's display rotation combined with the resource
 * configuration's orientation.
 */
package unnamed;

import android.content.IntentFilter;
import android.util.Log;
import android.view.Display;

public final class OrientationResolver {
    static {
        new IntentFilter("android.intent.action.CONFIGURATION_CHANGED");
    }

    public final ProxyApiRegistrarHost host;
    public OrientationListener listener;
    public DeviceOrientation lastOrientation;

    public OrientationResolver(ProxyApiRegistrarHost host) {
        this.host = host;
    }

    public final DeviceOrientation getDeviceOrientation() {
        ProxyApiRegistrarHost host = this.host;
        int rotation;
        Display display = host.owner.getDisplay();
        if (display == null) {
            // A missing display is treated as rotation 0, so the result then depends only on the
            // configuration.
            Log.w("DeviceOrientationManager", "Cannot get display: Activity may be null (destroyed or not yet attached) due to a race condition.");
            rotation = 0;
        } else {
            rotation = display.getRotation();
        }
        // 1 and 2 are Configuration.ORIENTATION_PORTRAIT and ORIENTATION_LANDSCAPE. Within each,
        // rotations 0 and 1 (Surface.ROTATION_0 and ROTATION_90) give the first value and any
        // other rotation gives the second. For example, landscape at rotation 3 gives
        // LANDSCAPE_RIGHT, and an undefined orientation gives PORTRAIT_UP.
        switch (host.owner.context.getResources().getConfiguration().orientation) {
            case 1:
                switch (rotation) {
                    case 0:
                    case 1:
                        return DeviceOrientation.PORTRAIT_UP;
                    default:
                        return DeviceOrientation.PORTRAIT_DOWN;
                }
            case 2:
                switch (rotation) {
                    case 0:
                    case 1:
                        return DeviceOrientation.LANDSCAPE_LEFT;
                    default:
                        return DeviceOrientation.LANDSCAPE_RIGHT;
                }
            default:
                return DeviceOrientation.PORTRAIT_UP;
        }
    }
}
