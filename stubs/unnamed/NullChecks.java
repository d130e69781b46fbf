// Stand-in for Kotlin's Intrinsics null checks: only the members this project calls.
package unnamed;

public final class NullChecks {
    public static void throwUninitialized(String propertyName) {
        throw new IllegalStateException("lateinit property " + propertyName + " has not been initialized");
    }
}
