package unnamed;

/**
 * A holder of one value whose role is chosen by its kind: 8 holds the E2eeChatClient for the
 * recovery-vault store (read as `first`), 9 holds freshly encrypted attachment bytes and hands
 * them to the attachment cache as its loader.
 */
public final class DeferredProvider implements AttachmentCache.Loader {
    public final int kind;
    public final Object first;

    public DeferredProvider(int kind, Object first) {
        this.kind = kind;
        this.first = first;
    }

    /** Kind 9: the held bytes themselves; the cache copies them before the caller clears them. */
    @Override
    public byte[] load() {
        if (kind != 9) {
            throw new IllegalStateException("loader_kind_invalid");
        }
        return (byte[]) first;
    }
}
