package unnamed;

/**
 * Every encode call throws; INSTANCE is the shared instance.
 */
public final class ThrowingEncoder implements ObjectEncoder {

    public static final ThrowingEncoder INSTANCE = new ThrowingEncoder();

    @Override
    public void encode(Object o, Object output) {
        throw EncoderChecks.unsupported(o);
    }

    static {
        Class<Protobuf> encodedTypeClass = Protobuf.class;
        FieldDescriptors.build(FieldDescriptors.withProperty(encodedTypeClass, new AtProtobuf(1, IntEncoding.DEFAULT)));
    }
}
