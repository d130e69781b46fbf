// Stand-in for Firebase encoders' AtProtobuf value (protobuf tag + int encoding): only the members this project calls.
package unnamed;

public class EncoderConfig {
    public final int tag;
    public final IntEncoding intEncoding;

    public EncoderConfig(int tag, IntEncoding intEncoding) {
        this.tag = tag;
        this.intEncoding = intEncoding;
    }
}
