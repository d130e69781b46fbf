// Stand-in for media3's DefaultAudioSink.Builder: only the members this project uses.
package unnamed;

import android.content.Context;

public class AudioSinkBuilder {
    public final Context context;
    public boolean built;
    public SessionHub stageChain;
    public AudioOutputProvider outputProvider;
    public DispatchHolder offloadSupportProvider;
    public AudioTrackProvider trackProvider;
    public AudioCapabilities capabilities;

    public AudioSinkBuilder(Context context) {
        this.context = context;
    }
}
