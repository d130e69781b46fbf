package unnamed;

/**
 * Registers encoders for Protobuf with tags 1 to 3 at class load. Calling encode always
 * throws.
 */
public final class FieldMessageCodecsShort implements ObjectEncoder {
    public static final FieldMessageCodecsShort INSTANCE = new FieldMessageCodecsShort();

    static {
        EncoderRegistry.register(
            EncoderRegistry.configure(
                Protobuf.class,
                new AtProtobuf(1, IntEncoding.DEFAULT)));

        EncoderRegistry.register(
            EncoderRegistry.configure(
                Protobuf.class,
                new AtProtobuf(2, IntEncoding.DEFAULT)));

        EncoderRegistry.register(
            EncoderRegistry.configure(
                Protobuf.class,
                new AtProtobuf(3, IntEncoding.DEFAULT)));
    }

    @Override
    public void encode(Object obj, Object writer) {
        throw EncoderChecks.unsupported(obj);
    }
}
