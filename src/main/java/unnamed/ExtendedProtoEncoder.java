/*
 * One shared ObjectEncoder that refuses every value, because encode always throws whatever
 * EncoderChecks.unsupported returns for that value.
 */
package unnamed;

public final class ExtendedProtoEncoder implements ObjectEncoder {
    /**
     * This is created during class initialization, before the static block below, because static
     * initializers run in text order.
     */
    public static final ExtendedProtoEncoder INSTANCE = new ExtendedProtoEncoder();

    static {
        // Runs once, at class initialization. It builds eight field descriptors with Protobuf tags 1
        // to 8, all using DEFAULT encoding.
        FieldDescriptors.build(FieldDescriptors.withProperty(Protobuf.class, new AtProtobuf(1, IntEncoding.DEFAULT)));
        FieldDescriptors.build(FieldDescriptors.withProperty(Protobuf.class, new AtProtobuf(2, IntEncoding.DEFAULT)));
        FieldDescriptors.build(FieldDescriptors.withProperty(Protobuf.class, new AtProtobuf(3, IntEncoding.DEFAULT)));
        FieldDescriptors.build(FieldDescriptors.withProperty(Protobuf.class, new AtProtobuf(4, IntEncoding.DEFAULT)));
        FieldDescriptors.build(FieldDescriptors.withProperty(Protobuf.class, new AtProtobuf(5, IntEncoding.DEFAULT)));
        FieldDescriptors.build(FieldDescriptors.withProperty(Protobuf.class, new AtProtobuf(6, IntEncoding.DEFAULT)));
        FieldDescriptors.build(FieldDescriptors.withProperty(Protobuf.class, new AtProtobuf(7, IntEncoding.DEFAULT)));
        FieldDescriptors.build(FieldDescriptors.withProperty(Protobuf.class, new AtProtobuf(8, IntEncoding.DEFAULT)));
    }

    /**
     * Always throws. Nothing is encoded.
     */
    @Override // unnamed.ObjectEncoder
    public final void encode(Object value, Object context) {
        // The exception comes from EncoderChecks.unsupported, built from the rejected value, so
        // encode never completes normally and callers get no partial output.
        throw EncoderChecks.unsupported(value);
    }
}
