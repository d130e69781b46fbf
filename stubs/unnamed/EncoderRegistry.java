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

    static Object configureTagged(Class type, AtProtobuf config) {
        return config;
    }

    static Object configEncoder(Class type, AtProtobuf config) {
        return config;
    }

    static Object tagEntry(Class type, AtProtobuf config) {
        return config;
    }

    static Object withProperty(Class type, AtProtobuf config) {
        return config;
    }

    static Object annotate(Class type, AtProtobuf config) {
        return config;
    }

    static Object configure(Class type, AtProtobuf encoder) {
        return encoder;
    }

    static Object wrap(Class type, AtProtobuf encoder) {
        return encoder;
    }

    static Object fieldEntry(Class type, AtProtobuf encoder) {
        return encoder;
    }

    static Object taggedEncoder(Class type, AtProtobuf encoder) {
        return encoder;
    }

    static Object of(Class type, AtProtobuf encoder) {
        return encoder;
    }

    static String concatToString(StringBuilder builder, String middle, String end) {
        return builder.append(middle).append(end).toString();
    }

    static String concat(String start, String middle, String end) {
        return start + middle + end;
    }
}
