package unnamed;

/**
 * Holds one value and serves as a monitor. In SessionHttpClient (kind 24) the value is the
 * KeystoreVault, and the monitor guards the session generation and the stored session.
 */
public final class ProxyLock {
    public final int kind;
    public final Object value;

    public ProxyLock(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }
}
