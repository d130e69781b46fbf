// Stand-in for the audio route controller's router (audio manager, focus, Bluetooth): only the members this project uses.
package unnamed;

import android.content.Context;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Handler;

public class AudioRouter {
    public AudioManager audioManager;
    public int savedMode;
    public boolean savedSpeakerOn;
    public FocusChangeListener focusListener;
    public AudioFocusRequest focusRequest;
    public Handler handler;

    public AudioRouter(Context context, Handler handler, RouteCallback first, RouteCallback second) {
        this.handler = handler;
    }

    public void abandonFocus() {
    }

    public void setBluetoothActive(boolean active) {
    }
}
