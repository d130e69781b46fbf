// Stand-in for Firebase encoders' AtProtobuf value (a second renamed copy): only the members this project calls.
package unnamed;

public class TaggedEncoder {
    public final int tag;
    public final IntEncoding intEncoding;

    public TaggedEncoder(int tag, IntEncoding intEncoding) {
        this.tag = tag;
        this.intEncoding = intEncoding;
    }
}
