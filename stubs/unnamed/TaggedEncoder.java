// Stand-in for Firebase encoders' AtProtobuf value (a second renamed copy): only the members this project calls.
package unnamed;

public class TaggedEncoder {
    public final int tag;
    public final Object intEncoding;

    public TaggedEncoder(int tag, ValueEncoding intEncoding) {
        this.tag = tag;
        this.intEncoding = intEncoding;
    }

    public TaggedEncoder(int tag, EncodingPolicy intEncoding) {
        this.tag = tag;
        this.intEncoding = intEncoding;
    }
}
