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
        // initializers run in textual order. Tags run 1 to 14 in sequence, all with the DEFAULT
        // strategy, so a new tag needs another build call here.
        EncoderRegistry.build(
                EncoderRegistry.withProperty(Protobuf.class, new EncoderConfig(1, IntEncoding.DEFAULT)));
        EncoderRegistry.build(
                EncoderRegistry.withProperty(Protobuf.class, new EncoderConfig(2, IntEncoding.DEFAULT)));
        EncoderRegistry.build(
                EncoderRegistry.withProperty(Protobuf.class, new EncoderConfig(3, IntEncoding.DEFAULT)));
        EncoderRegistry.build(
                EncoderRegistry.withProperty(Protobuf.class, new EncoderConfig(4, IntEncoding.DEFAULT)));
        EncoderRegistry.build(
                EncoderRegistry.withProperty(Protobuf.class, new EncoderConfig(5, IntEncoding.DEFAULT)));
        EncoderRegistry.build(
                EncoderRegistry.withProperty(Protobuf.class, new EncoderConfig(6, IntEncoding.DEFAULT)));
        EncoderRegistry.build(
                EncoderRegistry.withProperty(Protobuf.class, new EncoderConfig(7, IntEncoding.DEFAULT)));
        EncoderRegistry.build(
                EncoderRegistry.withProperty(Protobuf.class, new EncoderConfig(8, IntEncoding.DEFAULT)));
        EncoderRegistry.build(
                EncoderRegistry.withProperty(Protobuf.class, new EncoderConfig(9, IntEncoding.DEFAULT)));
        EncoderRegistry.build(
                EncoderRegistry.withProperty(Protobuf.class, new EncoderConfig(10, IntEncoding.DEFAULT)));
        EncoderRegistry.build(
                EncoderRegistry.withProperty(Protobuf.class, new EncoderConfig(11, IntEncoding.DEFAULT)));
        EncoderRegistry.build(
                EncoderRegistry.withProperty(Protobuf.class, new EncoderConfig(12, IntEncoding.DEFAULT)));
        EncoderRegistry.build(
                EncoderRegistry.withProperty(Protobuf.class, new EncoderConfig(13, IntEncoding.DEFAULT)));
        EncoderRegistry.build(
                EncoderRegistry.withProperty(Protobuf.class, new EncoderConfig(14, IntEncoding.DEFAULT)));
    }
}
