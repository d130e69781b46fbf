package unnamed;

/**
 * Builds eight field descriptors with Protobuf tags 1 to 8, all with the default int encoding, when
 * the class is initialised. The instance itself never encodes anything.
 */
public final class TaggedMessageRegistry implements ObjectEncoder {
    public static final TaggedMessageRegistry INSTANCE = new TaggedMessageRegistry();
    
    static {
        // Static initialisers run in textual order, so this block runs once per class load, after
        // INSTANCE has been created.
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
        FieldDescriptors.build(FieldDescriptors.withProperty(
                Protobuf.class,
                new AtProtobuf(7, IntEncoding.DEFAULT)
        ));
        FieldDescriptors.build(FieldDescriptors.withProperty(
                Protobuf.class,
                new AtProtobuf(8, IntEncoding.DEFAULT)
        ));
    }
    
    /**
     * Always throws the exception from EncoderChecks.unsupported for the given message.
     */
    @Override
    public final void encode(Object message, Object output) {
        throw EncoderChecks.unsupported(message);
    }
}
