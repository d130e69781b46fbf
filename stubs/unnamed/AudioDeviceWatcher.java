// Stand-in for media3's AudioCapabilitiesReceiver.AudioDeviceCallbackV23: only the members this project uses.
package unnamed;

import android.media.AudioDeviceCallback;

public class AudioDeviceWatcher extends AudioDeviceCallback {
}
