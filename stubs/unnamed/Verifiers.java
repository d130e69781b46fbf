// Stand-in for protobuf-lite generated enum verifiers holder: only the members this project reads.
package unnamed;

public final class Verifiers {
    public static final Object STATE = new Object();
}
