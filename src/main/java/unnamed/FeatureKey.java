/*
 * Pairs a client key with a feature descriptor as an immutable value. Equality compares both
 * fields through Equality.areEqual, the hash combines both fields, and toString names both.
 */
package unnamed;

import java.util.Arrays;

public final class FeatureKey {
    public final FeatureDescriptor feature;
    public final ClientKey key;

    public FeatureKey(ClientKey key, FeatureDescriptor feature) {
        this.key = key;
        this.feature = feature;
    }

    @Override
    public final boolean equals(Object object) {
        // Any object that is not a FeatureKey, including null, is unequal.
        if (object != null && object instanceof FeatureKey) {
            FeatureKey other = (FeatureKey)object;
            if (Equality.areEqual(this.key, other.key) && Equality.areEqual(this.feature, other.feature)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Arrays.hashCode accepts null elements, so a null key or feature still hashes without
        // failing.
        return Arrays.hashCode(new Object[]{this.key, this.feature});
    }

    @Override
    public final String toString() {
        FieldStringBuilder helper = new FieldStringBuilder(this);
        helper.add("key", this.key);
        helper.add("feature", this.feature);
        return helper.toString();
    }
}
