// Stand-in for Firebase encoders' AtProtobuf value (the Protobuf annotation instance it builds: protobuf tag + int encoding): only the members this project calls.
package unnamed;

public class AtProtobuf {
    public final int tag;
    public final IntEncoding intEncoding;

    public AtProtobuf(int tag, IntEncoding intEncoding) {
        this.tag = tag;
        this.intEncoding = intEncoding;
    }
}
