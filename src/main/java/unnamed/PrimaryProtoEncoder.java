package unnamed;

public final class PrimaryProtoEncoder implements ObjectEncoder {
    public static final PrimaryProtoEncoder INSTANCE = new PrimaryProtoEncoder();

    static {
        // Runs once, at class initialization. It registers five Protobuf encoders with tags 1
        // to 5, all using DEFAULT encoding.
        Class<Protobuf> cls = Protobuf.class;
        IntEncoding valueEncoding = IntEncoding.DEFAULT;
        EncoderRegistry.register(EncoderRegistry.wrap(cls, new AtProtobuf(1, valueEncoding)));
        Class<Protobuf> cls2 = Protobuf.class;
        IntEncoding valueEncoding2 = IntEncoding.DEFAULT;
        EncoderRegistry.register(EncoderRegistry.wrap(cls2, new AtProtobuf(2, valueEncoding2)));
        Class<Protobuf> cls3 = Protobuf.class;
        IntEncoding valueEncoding3 = IntEncoding.DEFAULT;
        EncoderRegistry.register(EncoderRegistry.wrap(cls3, new AtProtobuf(3, valueEncoding3)));
        Class<Protobuf> cls4 = Protobuf.class;
        IntEncoding valueEncoding4 = IntEncoding.DEFAULT;
        EncoderRegistry.register(EncoderRegistry.wrap(cls4, new AtProtobuf(4, valueEncoding4)));
        Class<Protobuf> cls5 = Protobuf.class;
        IntEncoding valueEncoding5 = IntEncoding.DEFAULT;
        EncoderRegistry.register(EncoderRegistry.wrap(cls5, new AtProtobuf(5, valueEncoding5)));
    }

    /**
     * Always throws. Encoding happens only through the registered tagged encoders.
     */
    @Override // unnamed.ObjectEncoder
    public final void encode(Object value, Object context) {
        throw EncoderChecks.unsupported(value);
    }
}
