/*
 * Holds the suspended state of ChatUploader.continueUpload. On resume it stores the result, sets
 * the sign bit of index and re-enters continueUpload with itself.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation
extends ContinuationImpl {
    public int savedIndex;
    public Object result;
    public int index;
    public final ChatUploader owner;

    public SuspendContinuation(ChatUploader chatUploader, ContinuationImpl completion) {
        super(completion);
        this.owner = chatUploader;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        this.index |= Integer.MIN_VALUE;
        return ChatUploader.continueUpload(this.owner, this);
    }
}
