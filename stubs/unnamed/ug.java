// Stand-in for obfuscated ug (kotlinx-coroutines BufferOverflow): only the constants this project uses.
package unnamed;

public enum ug {
    SUSPEND,
    DROP_OLDEST,
    DROP_LATEST
}
