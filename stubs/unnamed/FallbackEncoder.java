// Stand-in for Firebase encoders' default fallback ObjectEncoder (a lambda instance): only the members this project uses.
package unnamed;

public class FallbackEncoder {
    public final int kind;

    public FallbackEncoder(int kind) {
        this.kind = kind;
    }
}
