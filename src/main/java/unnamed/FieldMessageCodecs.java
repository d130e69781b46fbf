package unnamed;

/**
 * Builds field descriptors with Protobuf tags 1 to 4 when the class is first loaded. Calling
 * encode on the instance always throws.
 */
public final class FieldMessageCodecs implements ObjectEncoder {
    public static final FieldMessageCodecs INSTANCE = new FieldMessageCodecs();

    static {
        FieldDescriptors.build(
            FieldDescriptors.withProperty(
                Protobuf.class,
                new AtProtobuf(1, IntEncoding.DEFAULT)));

        FieldDescriptors.build(
            FieldDescriptors.withProperty(
                Protobuf.class,
                new AtProtobuf(2, IntEncoding.DEFAULT)));

        FieldDescriptors.build(
            FieldDescriptors.withProperty(
                Protobuf.class,
                new AtProtobuf(3, IntEncoding.DEFAULT)));

        FieldDescriptors.build(
            FieldDescriptors.withProperty(
                Protobuf.class,
                new AtProtobuf(4, IntEncoding.DEFAULT)));
    }

    @Override
    public void encode(Object obj, Object writer) {
        // Always throws, whatever object is passed.
        throw EncoderChecks.unsupported(obj);
    }
}
