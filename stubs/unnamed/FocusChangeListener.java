// Stand-in for the audio route controller's audio-focus listener: only the members this project uses.
package unnamed;

import android.media.AudioManager;

public class FocusChangeListener implements AudioManager.OnAudioFocusChangeListener {
    public final AudioRouter router;
    public final ListenerHolder holder;

    public FocusChangeListener(AudioRouter router, ListenerHolder holder) {
        this.router = router;
        this.holder = holder;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
    }
}
