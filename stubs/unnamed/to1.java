// Stand-in for an obfuscated library helper class (Firebase FieldDescriptor builder helpers): only the members this project calls.
package unnamed;

public final class to1 {
    public static Object j(Class type, AtProtobuf tag) {
        return tag;
    }

    public static Object p(Object descriptor) {
        return descriptor;
    }

    public static String i(StringBuilder builder, String value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }
}
