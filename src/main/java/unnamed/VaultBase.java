package unnamed;

/** Marker type of the recovery-vault helpers (RecoveryVaults); it declares no members. */
public interface VaultBase {
}
