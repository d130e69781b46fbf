// Stand-in for media3's AudioCapabilitiesReceiver: only the members this project uses.
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;

public abstract class AudioCapabilitiesReceiver extends BroadcastReceiver {
    public AudioDeviceWatcher deviceCallback;
    public AudioManager audioManager;
    public Object listener;
    public boolean active;
    public boolean receiverRegistered;
    public Context context;
    public AudioAttrs audioAttributes;
    public AudioDeviceInfo routedDevice;

    public void cancelPending() {
    }

    /**
     * Empty here, whereas media3's receiver passes changed capabilities to its listener.
     */
    public void update(AudioCapabilities capabilities) {
    }
}
