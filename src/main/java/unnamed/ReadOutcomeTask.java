package unnamed;

/**
 * Answers the export on the UI thread once ActionTask kind 5 has written the bytes: outcome 0
 * (written) replies true, outcome 1 (the write failed) replies false, as a cancelled export does.
 */
public final class ReadOutcomeTask implements Runnable {
    public final MethodChannelResult callback;
    public final int outcome;

    public ReadOutcomeTask(MethodChannelResult callback, int outcome) {
        this.callback = callback;
        this.outcome = outcome;
    }

    @Override
    public void run() {
        callback.success(outcome == 0);
    }
}
