package unnamed;

/**
 * Registers tagged encoders for Protobuf, tags 1 to 3, at class load. Calling encode always
 * throws.
 */
public final class EncodedTypeCodecs implements ObjectEncoder {
    public static final EncodedTypeCodecs INSTANCE = new EncodedTypeCodecs();

    static {
        EncoderRegistry.register(
            EncoderRegistry.configureTagged(
                Protobuf.class,
                new AtProtobuf(1, IntEncoding.DEFAULT)));

        EncoderRegistry.register(
            EncoderRegistry.configureTagged(
                Protobuf.class,
                new AtProtobuf(2, IntEncoding.DEFAULT)));

        EncoderRegistry.register(
            EncoderRegistry.configureTagged(
                Protobuf.class,
                new AtProtobuf(3, IntEncoding.DEFAULT)));
    }

    @Override
    public void encode(Object obj, Object writer) {
        throw EncoderChecks.unsupported(obj);
    }
}
