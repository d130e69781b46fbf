// Stand-in for media3's AudioAttributes (not named so, as it wraps android.media.AudioAttributes): only the members this project calls.
package unnamed;

import android.media.AudioAttributes;

public class AudioAttrs {
    public AudioAttributes platformAttributes() {
        return null;
    }
}
