// Stand-in for Firebase encoders' AtProtobuf value (obfuscated name): only the members this project calls.
package unnamed;

public class xk2 {
    public final int tag;
    public final jl2 intEncoding;

    public xk2(int tag, jl2 intEncoding) {
        this.tag = tag;
        this.intEncoding = intEncoding;
    }
}
