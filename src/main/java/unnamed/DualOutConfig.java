/*
 * Immutable pair of primary and secondary OutConfig values with value-based equality: equals
 * compares both fields, hashCode mixes both hashes, and toString prints both.
 */
package unnamed;

public final class DualOutConfig {
    public final OutConfig primaryOutConfig;
    public final OutConfig secondaryOutConfig;

    public DualOutConfig(OutConfig outConfig, OutConfig outConfig2) {
        this.primaryOutConfig = outConfig;
        this.secondaryOutConfig = outConfig2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof DualOutConfig) {
            DualOutConfig dualOutConfig = (DualOutConfig) obj;
            // A null field on this object throws NullPointerException here, and hashCode throws
            // for the same case.
            if (this.primaryOutConfig.equals(dualOutConfig.primaryOutConfig) && this.secondaryOutConfig.equals(dualOutConfig.secondaryOutConfig)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The primary hash is XORed with 1000003 and then multiplied by it before the secondary
        // hash is XORed in, so swapping the two configs usually changes the result.
        int hash = (this.primaryOutConfig.hashCode() ^ 1000003) * 1000003;
        return this.secondaryOutConfig.hashCode() ^ hash;
    }

    @Override
    public final String toString() {
        return "DualOutConfig{primaryOutConfig=" + this.primaryOutConfig + ", secondaryOutConfig=" + this.secondaryOutConfig + "}";
    }
}
