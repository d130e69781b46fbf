// Stand-in for Kotlin's Unit: only the members this project uses.
package unnamed;

public final class UnitValue {
    public static final UnitValue INSTANCE = new UnitValue();
}
