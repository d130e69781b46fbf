package unnamed;

/**
 * encode always throws. Only the static registrations matter.
 */
public final class FourKeyEncoderRegistry implements ObjectEncoder {

    public static final FourKeyEncoderRegistry INSTANCE = new FourKeyEncoderRegistry();

    @Override
    public final void encode(Object value, Object buffer) {
        throw EncoderChecks.unsupported(value);
    }

    static {
        // Runs once at class initialization, registering Protobuf with configs 1 through 4 in
        // order.
        EncoderRegistry.register(EncoderRegistry.configEncoder(
                Protobuf.class,
                new AtProtobuf(1, IntEncoding.DEFAULT)));
        EncoderRegistry.register(EncoderRegistry.configEncoder(
                Protobuf.class,
                new AtProtobuf(2, IntEncoding.DEFAULT)));
        EncoderRegistry.register(EncoderRegistry.configEncoder(
                Protobuf.class,
                new AtProtobuf(3, IntEncoding.DEFAULT)));
        EncoderRegistry.register(EncoderRegistry.configEncoder(
                Protobuf.class,
                new AtProtobuf(4, IntEncoding.DEFAULT)));
    }
}
