package unnamed;

public final class MessageEncoder implements ObjectEncoder {
    public static final MessageEncoder INSTANCE = new MessageEncoder();

    static {
        IntEncoding valueEncoding = IntEncoding.DEFAULT;
        // Registers an AtProtobuf with tag 1 for Protobuf. The built registry is not kept.
        EncoderRegistry.build(EncoderRegistry.of(Protobuf.class, new AtProtobuf(1, valueEncoding)));
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        // Never encodes. It always throws the exception EncoderChecks.newException builds from the first
        // argument.
        throw EncoderChecks.newException(obj);
    }
}
