package unnamed;

/**
 * encode always throws. Only the static registrations matter.
 */
public final class ThreeSlotEncoderRegistry implements ObjectEncoder {

    public static final ThreeSlotEncoderRegistry INSTANCE = new ThreeSlotEncoderRegistry();

    @Override
    public final void encode(Object value, Object buffer) {
        throw EncoderChecks.unsupported(value);
    }

    static {
        // Runs once at class initialization, registering Protobuf with tags 1 through 3 in
        // order.
        EncoderRegistry.register(EncoderRegistry.taggedEncoder(
                Protobuf.class,
                new AtProtobuf(1, IntEncoding.DEFAULT)));
        EncoderRegistry.register(EncoderRegistry.taggedEncoder(
                Protobuf.class,
                new AtProtobuf(2, IntEncoding.DEFAULT)));
        EncoderRegistry.register(EncoderRegistry.taggedEncoder(
                Protobuf.class,
                new AtProtobuf(3, IntEncoding.DEFAULT)));
    }
}
