// Stand-in for Firebase encoders' AtProtobuf value (obfuscated name): only the members this project calls.
package unnamed;

public class xk2 {
    public final int tag;
    public final IntEncoding intEncoding;

    public xk2(int tag, IntEncoding intEncoding) {
        this.tag = tag;
        this.intEncoding = intEncoding;
    }
}
