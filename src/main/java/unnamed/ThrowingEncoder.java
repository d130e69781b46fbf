/*
 * Shared encoder whose encode always throws the exception built by EncoderChecks.unsupported for
 * the object it is given.
 */
package unnamed;

public final class ThrowingEncoder implements ObjectEncoder {

    public static final ThrowingEncoder INSTANCE = new ThrowingEncoder();

    @Override
    public void encode(Object o, Object output) {
        throw EncoderChecks.unsupported(o);
    }

    static {
        FieldDescriptors.build(FieldDescriptors.withProperty(Protobuf.class, new AtProtobuf(1, IntEncoding.DEFAULT)));
    }
}
