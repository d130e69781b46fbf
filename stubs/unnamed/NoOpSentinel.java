// Stand-in for a merged kind-switched helper object (used as a seek-timestamp converter / marker): only the members this project calls.
package unnamed;

public class NoOpSentinel {
    public final int kind;

    public NoOpSentinel(int kind) {
        this.kind = kind;
    }
}
