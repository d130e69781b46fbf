// Stand-in for kotlinx-coroutines' REUSABLE_CLAIMED symbol holder: only the members this project reads.
package unnamed;

public final class Markers {
    public static final Object BUSY = new Object();
}
