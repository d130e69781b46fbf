package unnamed;

import java.io.File;
import java.util.function.BooleanSupplier;

import su.dordevex.messenger.MainActivity;

/**
 * Tells MediaPreviews.extractWaveform to give up: true once the activity is destroyed, or once the
 * source file is no longer a registered temp file of the owner (deleted, or the session changed).
 */
public final class WaveformCancelCheck implements BooleanSupplier {
    public final MainActivity activity;
    public final File source;
    public final String owner;

    public WaveformCancelCheck(MainActivity activity, File source, String owner) {
        this.activity = activity;
        this.source = source;
        this.owner = owner;
    }

    @Override
    public boolean getAsBoolean() {
        synchronized (activity.tempFiles) {
            return activity.destroyed || !activity.tempFiles.contains(source)
                || !owner.equals(activity.tempCache.get(source));
        }
    }
}
