package unnamed;

/**
 * Singleton encoder that never encodes: every call to encode throws, whatever the source or
 * context.
 */
public final class FieldDescriptorRegistry implements ObjectEncoder {

    public static final FieldDescriptorRegistry INSTANCE = new FieldDescriptorRegistry();

    @Override
    public void encode(Object source, Object context) {
        // Always throws, using whatever EncoderChecks.unexpected returns for this source; nothing is
        // written to the context.
        throw EncoderChecks.unexpected(source);
    }

    // Builds the descriptors for tags 1 to 14.
    static {
        // Runs once, at class initialization, after INSTANCE is assigned, because static
        // initializers run in textual order. Tags run 1 to 14 in sequence, all with the DEFAULT int
        // encoding, so a new tag needs another build call here.
        FieldDescriptors.build(
                FieldDescriptors.withProperty(Protobuf.class, new AtProtobuf(1, IntEncoding.DEFAULT)));
        FieldDescriptors.build(
                FieldDescriptors.withProperty(Protobuf.class, new AtProtobuf(2, IntEncoding.DEFAULT)));
        FieldDescriptors.build(
                FieldDescriptors.withProperty(Protobuf.class, new AtProtobuf(3, IntEncoding.DEFAULT)));
        FieldDescriptors.build(
                FieldDescriptors.withProperty(Protobuf.class, new AtProtobuf(4, IntEncoding.DEFAULT)));
        FieldDescriptors.build(
                FieldDescriptors.withProperty(Protobuf.class, new AtProtobuf(5, IntEncoding.DEFAULT)));
        FieldDescriptors.build(
                FieldDescriptors.withProperty(Protobuf.class, new AtProtobuf(6, IntEncoding.DEFAULT)));
        FieldDescriptors.build(
                FieldDescriptors.withProperty(Protobuf.class, new AtProtobuf(7, IntEncoding.DEFAULT)));
        FieldDescriptors.build(
                FieldDescriptors.withProperty(Protobuf.class, new AtProtobuf(8, IntEncoding.DEFAULT)));
        FieldDescriptors.build(
                FieldDescriptors.withProperty(Protobuf.class, new AtProtobuf(9, IntEncoding.DEFAULT)));
        FieldDescriptors.build(
                FieldDescriptors.withProperty(Protobuf.class, new AtProtobuf(10, IntEncoding.DEFAULT)));
        FieldDescriptors.build(
                FieldDescriptors.withProperty(Protobuf.class, new AtProtobuf(11, IntEncoding.DEFAULT)));
        FieldDescriptors.build(
                FieldDescriptors.withProperty(Protobuf.class, new AtProtobuf(12, IntEncoding.DEFAULT)));
        FieldDescriptors.build(
                FieldDescriptors.withProperty(Protobuf.class, new AtProtobuf(13, IntEncoding.DEFAULT)));
        FieldDescriptors.build(
                FieldDescriptors.withProperty(Protobuf.class, new AtProtobuf(14, IntEncoding.DEFAULT)));
    }
}
