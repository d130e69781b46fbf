package unnamed;

/**
 * encode always throws. Only the static registrations matter.
 */
public final class ThreeKeyEncoderRegistry implements ObjectEncoder {

    public static final ThreeKeyEncoderRegistry INSTANCE = new ThreeKeyEncoderRegistry();

    @Override
    public final void encode(Object value, Object buffer) {
        throw EncoderChecks.unsupported(value);
    }

    static {
        // Runs once at class initialization, registering Protobuf with configs 1 through 3 in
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
    }
}
