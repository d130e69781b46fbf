/*
 * Holds a shared encoder instance and, at class load, builds seven protobuf field descriptors
 * numbered 1 to 7; its encode method rejects every object, so the descriptors are built but no
 * encoding uses them.
 */
package unnamed;

public final class SevenFieldEncoder implements ObjectEncoder {
    /**
     * Touching INSTANCE initializes the class, so the descriptor block below runs before any
     * caller holds the instance.
     */
    public static final SevenFieldEncoder INSTANCE = new SevenFieldEncoder();

    static {
        // Fields 1 through 7 each get a descriptor with IntEncoding.DEFAULT, built once at class load.
        FieldDescriptors.build(FieldDescriptors.withProperty(Protobuf.class, new AtProtobuf(1, IntEncoding.DEFAULT)));
        FieldDescriptors.build(FieldDescriptors.withProperty(Protobuf.class, new AtProtobuf(2, IntEncoding.DEFAULT)));
        FieldDescriptors.build(FieldDescriptors.withProperty(Protobuf.class, new AtProtobuf(3, IntEncoding.DEFAULT)));
        FieldDescriptors.build(FieldDescriptors.withProperty(Protobuf.class, new AtProtobuf(4, IntEncoding.DEFAULT)));
        FieldDescriptors.build(FieldDescriptors.withProperty(Protobuf.class, new AtProtobuf(5, IntEncoding.DEFAULT)));
        FieldDescriptors.build(FieldDescriptors.withProperty(Protobuf.class, new AtProtobuf(6, IntEncoding.DEFAULT)));
        FieldDescriptors.build(FieldDescriptors.withProperty(Protobuf.class, new AtProtobuf(7, IntEncoding.DEFAULT)));
    }

    /**
     * Always throws; nothing is encoded.
     */
    @Override
    public final void encode(Object object, Object object1) {
        // EncoderChecks.unsupported builds the exception from the first argument and it is thrown
        // here; the second argument is never read.
        throw EncoderChecks.unsupported(object);
    }
}
