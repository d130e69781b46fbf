// Stand-in for Firebase encoders' FieldDescriptor builder helpers (descriptor with a protobuf tag): only the members this project calls.
package unnamed;

public interface EncoderRegistry {
    EncoderRegistry registerEncoder(Class type, ObjectEncoder encoder);

    static Object register(Object descriptor) {
        return descriptor;
    }

    static Object build(Object descriptor) {
        return descriptor;
    }

    static Object describe(Object descriptor) {
        return descriptor;
    }

    static Object configureTagged(Class type, EncoderConfig config) {
        return config;
    }

    static Object configEncoder(Class type, EncoderConfig config) {
        return config;
    }

    static Object tagEntry(Class type, EncoderConfig config) {
        return config;
    }

    static Object withProperty(Class type, EncoderConfig config) {
        return config;
    }

    static Object annotate(Class type, EncoderConfig config) {
        return config;
    }

    static Object configure(Class type, TaggedEncoder encoder) {
        return encoder;
    }

    static Object wrap(Class type, TaggedEncoder encoder) {
        return encoder;
    }

    static Object fieldEntry(Class type, TaggedEncoder encoder) {
        return encoder;
    }

    static Object taggedEncoder(Class type, TaggedEncoder encoder) {
        return encoder;
    }

    static Object of(Class type, TaggedEncoder encoder) {
        return encoder;
    }

    static String concatToString(StringBuilder builder, String middle, String end) {
        return builder.append(middle).append(end).toString();
    }

    static String concat(String start, String middle, String end) {
        return start + middle + end;
    }
}
