// Stand-in for Kotlin stdlib's UNINITIALIZED_VALUE marker: only the members this project reads.
package unnamed;

public final class UninitializedValue {
    public static final UninitializedValue INSTANCE = new UninitializedValue();
}
