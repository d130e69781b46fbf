/*
 * A single shared encoder whose static initializer calls FieldDescriptors.build three times, each
 * pairing the Protobuf annotation type with an AtProtobuf tag and default int encoding, without
 * keeping the results.
 */
package unnamed;

/**
 * Builds field descriptors with Protobuf tags 1 to 3 at class load. Calling encode always
 * throws.
 */
public final class EncodedTypeCodecs implements ObjectEncoder {
    public static final EncodedTypeCodecs INSTANCE = new EncodedTypeCodecs();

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
    }

    @Override
    public void encode(Object obj, Object writer) {
        // The exception that EncoderChecks.unsupported returns for obj is thrown here, so nothing
        // is written to writer.
        throw EncoderChecks.unsupported(obj);
    }
}
