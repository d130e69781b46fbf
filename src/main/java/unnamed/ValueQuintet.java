/*
 * Immutable holder of five nullable strings that equals another ValueQuintet exactly when all five
 * fields are pairwise equal, with null equal only to null.
 */
package unnamed;

import java.util.Objects;

public final class ValueQuintet {
    public final String primary;
    public final String secondary;
    public final String tertiary;
    public final String quaternary;
    public final String quinary;

    public ValueQuintet(String primary, String secondary, String tertiary, String quaternary, String quinary) {
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.quaternary = quaternary;
        this.quinary = quinary;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Because the class is final, instanceof here is an exact type check, which keeps equals
        // symmetric.
        if (!(obj instanceof ValueQuintet)) {
            return false;
        }
        ValueQuintet other = (ValueQuintet) obj;
        return Objects.equals(this.primary, other.primary) && Objects.equals(this.secondary, other.secondary) && Objects.equals(this.tertiary, other.tertiary) && Objects.equals(this.quaternary, other.quaternary) && Objects.equals(this.quinary, other.quinary);
    }

    @Override
    public final int hashCode() {
        // Starts from 527 (17 times 31) and folds in each field with factor 31, counting null as
        // 0, so equal objects hash alike; all five null gives 486695567.
        int hash = (31 * ((31 * ((31 * ((31 * (527 + (this.primary != null ? this.primary.hashCode() : 0))) + (this.secondary != null ? this.secondary.hashCode() : 0))) + (this.tertiary != null ? this.tertiary.hashCode() : 0))) + (this.quaternary != null ? this.quaternary.hashCode() : 0))) + (this.quinary != null ? this.quinary.hashCode() : 0);
        return hash;
    }
}
