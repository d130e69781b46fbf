/*
 * ObjectEncoder singleton that never encodes: encode throws for every value, while class
 * initialization builds six field descriptors that pair the Protobuf annotation with a tag and the
 * default int encoding.
 */
package unnamed;

public final class SixSlotEncoderRegistry implements ObjectEncoder {

    /**
     * The class holds no state, so this one instance serves every caller.
     */
    public static final SixSlotEncoderRegistry INSTANCE = new SixSlotEncoderRegistry();

    @Override
    public final void encode(Object value, Object buffer) {
        // The exception comes from EncoderChecks.unsupported and is thrown here, so buffer is
        // never written for any value.
        throw EncoderChecks.unsupported(value);
    }

    static {
        // Runs once when the class is initialized, e.g. on first access to INSTANCE, building field
        // descriptors with Protobuf tags 1 through 6 in order.
        FieldDescriptors.build(FieldDescriptors.withProperty(
                Protobuf.class,
                new AtProtobuf(1, IntEncoding.DEFAULT)));
        FieldDescriptors.build(FieldDescriptors.withProperty(
                Protobuf.class,
                new AtProtobuf(2, IntEncoding.DEFAULT)));
        FieldDescriptors.build(FieldDescriptors.withProperty(
                Protobuf.class,
                new AtProtobuf(3, IntEncoding.DEFAULT)));
        FieldDescriptors.build(FieldDescriptors.withProperty(
                Protobuf.class,
                new AtProtobuf(4, IntEncoding.DEFAULT)));
        FieldDescriptors.build(FieldDescriptors.withProperty(
                Protobuf.class,
                new AtProtobuf(5, IntEncoding.DEFAULT)));
        FieldDescriptors.build(FieldDescriptors.withProperty(
                Protobuf.class,
                new AtProtobuf(6, IntEncoding.DEFAULT)));
    }
}
