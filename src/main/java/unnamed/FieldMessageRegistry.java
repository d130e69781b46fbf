package unnamed;

/**
 * Builds six field descriptors with Protobuf tags 1 to 6 when the class is initialised. The
 * instance itself never encodes anything.
 */
public final class FieldMessageRegistry implements ObjectEncoder {
    public static final FieldMessageRegistry INSTANCE = new FieldMessageRegistry();
    
    static {
        // Static initialisers run in textual order, so this runs once per class load, after
        // INSTANCE exists.
        FieldDescriptors.build(FieldDescriptors.withProperty(
                Protobuf.class,
                new AtProtobuf(1, IntEncoding.DEFAULT)
        ));
        FieldDescriptors.build(FieldDescriptors.withProperty(
                Protobuf.class,
                new AtProtobuf(2, IntEncoding.DEFAULT)
        ));
        FieldDescriptors.build(FieldDescriptors.withProperty(
                Protobuf.class,
                new AtProtobuf(3, IntEncoding.DEFAULT)
        ));
        FieldDescriptors.build(FieldDescriptors.withProperty(
                Protobuf.class,
                new AtProtobuf(4, IntEncoding.DEFAULT)
        ));
        FieldDescriptors.build(FieldDescriptors.withProperty(
                Protobuf.class,
                new AtProtobuf(5, IntEncoding.DEFAULT)
        ));
        FieldDescriptors.build(FieldDescriptors.withProperty(
                Protobuf.class,
                new AtProtobuf(6, IntEncoding.DEFAULT)
        ));
    }
    
    /**
     * Always throws the exception from EncoderChecks.unsupported for the given field.
     */
    @Override
    public final void encode(Object field, Object releaser) {
        throw EncoderChecks.unsupported(field);
    }
}
