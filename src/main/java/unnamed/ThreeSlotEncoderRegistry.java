package unnamed;

/**
 * encode always throws. Only the static descriptors matter.
 */
public final class ThreeSlotEncoderRegistry implements ObjectEncoder {

    public static final ThreeSlotEncoderRegistry INSTANCE = new ThreeSlotEncoderRegistry();

    @Override
    public final void encode(Object value, Object buffer) {
        throw EncoderChecks.unsupported(value);
    }

    static {
        // Runs once at class initialization, building field descriptors with Protobuf tags 1 through 3 in
        // order.
        FieldDescriptors.build(FieldDescriptors.withProperty(
                Protobuf.class,
                new AtProtobuf(1, IntEncoding.DEFAULT)));
        FieldDescriptors.build(FieldDescriptors.withProperty(
                Protobuf.class,
                new AtProtobuf(2, IntEncoding.DEFAULT)));
        FieldDescriptors.build(FieldDescriptors.withProperty(
                Protobuf.class,
                new AtProtobuf(3, IntEncoding.DEFAULT)));
    }
}
