package unnamed;

public final class MessageEncoder implements ObjectEncoder {
    public static final MessageEncoder INSTANCE = new MessageEncoder();

    static {
        // Builds a field descriptor with Protobuf tag 1. The built descriptor is not kept.
        FieldDescriptors.build(FieldDescriptors.withProperty(Protobuf.class, new AtProtobuf(1, IntEncoding.DEFAULT)));
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        // Never encodes. It always throws the exception EncoderChecks.newException builds from the first
        // argument.
        throw EncoderChecks.newException(obj);
    }
}
