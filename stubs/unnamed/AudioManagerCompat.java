// Stand-in for media3's AudioManagerCompat (cached AudioManager): only the members this project calls.
package unnamed;

import android.content.Context;
import android.media.AudioManager;

public final class AudioManagerCompat {
    public static AudioManager get(Context context) {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }
}
