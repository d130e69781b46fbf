package unnamed;

import su.dordevex.messenger.MainActivity;

/**
 * Answers a method call with its value on the UI thread, unless the activity is already destroyed.
 * The kind only tells the posting sites apart: 0 for ActionTask's reply, 1 for a cached waveform
 * and 2 for a built preview or waveform (PreviewTask).
 */
public final class NativeValueTask implements Runnable {
    public final int kind;
    public final MainActivity activity;
    public final MethodChannelResult callback;
    public final Object value;

    public NativeValueTask(MainActivity activity, MethodChannelResult callback, Object value, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.callback = callback;
        this.value = value;
    }

    @Override
    public void run() {
        if (!activity.destroyed) {
            callback.success(value);
        }
    }
}
