package unnamed;

/**
 * Registers tagged encoders for Protobuf, tags 1 to 4, when the class loads. Calling encode on
 * the instance always throws.
 */
public final class EncodedTypeCodecsExtended implements ObjectEncoder {
    public static final EncodedTypeCodecsExtended INSTANCE = new EncodedTypeCodecsExtended();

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

        EncoderRegistry.register(
            EncoderRegistry.configureTagged(
                Protobuf.class,
                new AtProtobuf(4, IntEncoding.DEFAULT)));
    }

    @Override
    public void encode(Object obj, Object writer) {
        throw EncoderChecks.unsupported(obj);
    }
}
