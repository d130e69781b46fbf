// Stand-in for media3's receiver work item posted to an executor (merged Runnable): only the members this project calls.
package unnamed;

import android.content.Context;

public class ReceiverTask implements Runnable {
    public final int kind;
    public final DelegatingReceiver receiver;
    public final Context context;

    public ReceiverTask(int kind, DelegatingReceiver receiver, Context context) {
        this.kind = kind;
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    public void run() {
    }
}
