/*
 * Adds a zero-valued constant NONE to those inherited from ConstantsBase.
 */
package unnamed;

/**
 * Compile-time constants.
 */
public abstract class Constants extends ConstantsBase {
    public static final int NONE = 0;
}
