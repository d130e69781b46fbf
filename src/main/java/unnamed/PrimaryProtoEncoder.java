package unnamed;

public final class PrimaryProtoEncoder implements ObjectEncoder {
    public static final PrimaryProtoEncoder INSTANCE = new PrimaryProtoEncoder();

    static {
        // Runs once, at class initialization. It builds five field descriptors with Protobuf tags 1
        // to 5, all using DEFAULT encoding.
        Class<Protobuf> cls = Protobuf.class;
        IntEncoding valueEncoding = IntEncoding.DEFAULT;
        FieldDescriptors.build(FieldDescriptors.withProperty(cls, new AtProtobuf(1, valueEncoding)));
        Class<Protobuf> cls2 = Protobuf.class;
        IntEncoding valueEncoding2 = IntEncoding.DEFAULT;
        FieldDescriptors.build(FieldDescriptors.withProperty(cls2, new AtProtobuf(2, valueEncoding2)));
        Class<Protobuf> cls3 = Protobuf.class;
        IntEncoding valueEncoding3 = IntEncoding.DEFAULT;
        FieldDescriptors.build(FieldDescriptors.withProperty(cls3, new AtProtobuf(3, valueEncoding3)));
        Class<Protobuf> cls4 = Protobuf.class;
        IntEncoding valueEncoding4 = IntEncoding.DEFAULT;
        FieldDescriptors.build(FieldDescriptors.withProperty(cls4, new AtProtobuf(4, valueEncoding4)));
        Class<Protobuf> cls5 = Protobuf.class;
        IntEncoding valueEncoding5 = IntEncoding.DEFAULT;
        FieldDescriptors.build(FieldDescriptors.withProperty(cls5, new AtProtobuf(5, valueEncoding5)));
    }

    /**
     * Always throws. Nothing is encoded.
     */
    @Override // unnamed.ObjectEncoder
    public final void encode(Object value, Object context) {
        throw EncoderChecks.unsupported(value);
    }
}
