package unnamed;

public final class TwoFieldEncoder implements ObjectEncoder {
    public static final TwoFieldEncoder INSTANCE = new TwoFieldEncoder();

    static {
        // Fields 1 and 2 each get a descriptor with IntEncoding.DEFAULT, built once at class load.
        FieldDescriptors.build(FieldDescriptors.withProperty(Protobuf.class, new AtProtobuf(1, IntEncoding.DEFAULT)));
        FieldDescriptors.build(FieldDescriptors.withProperty(Protobuf.class, new AtProtobuf(2, IntEncoding.DEFAULT)));
    }

    /**
     * Always throws; nothing is encoded.
     */
    @Override
    public final void encode(Object object, Object object1) {
        throw EncoderChecks.unsupported(object);
    }
}
