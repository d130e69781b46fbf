// Stand-in for CameraX video's Api29Impl (audio recording callback registration): only the members this project calls.
package unnamed;

import android.media.AudioRecord;
import java.util.concurrent.Executor;

public class AudioPlatform {
    public static void registerRecordingCallback(AudioRecord record, Executor executor, PlatformCallback callback) {
    }

    public static void unregisterRecordingCallback(AudioRecord record, PlatformCallback callback) {
    }
}
