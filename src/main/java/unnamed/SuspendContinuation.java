package unnamed;

public final class SuspendContinuation
extends BaseContinuation {
    public int savedIndex;
    public Object result;
    public int index;
    public final ChatUploader owner;

    public SuspendContinuation(ChatUploader chatUploader, BaseContinuation baseContinuation) {
        super(baseContinuation);
        this.owner = chatUploader;
    }

    @Override
    public final Object continueWith(Object object) {
        this.result = object;
        this.index |= Integer.MIN_VALUE;
        return ChatUploader.continueUpload(this.owner, this);
    }
}
