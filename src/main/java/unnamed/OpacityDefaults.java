/*
 * Sets the default opacity constant to 0 during static initialization and reads
 * OpacityMode.opaque's name there, discarding it.
 */
package unnamed;

public abstract class OpacityDefaults
{
    public static final int DEFAULT_OPACITY;

    static
    {
        DEFAULT_OPACITY = 0;
        OpacityMode.opaque.name();
    }
}
