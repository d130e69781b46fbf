// Stand-in for Firebase encoders' FieldDescriptor builder calls (builder.withProperty(protobuf).build(), outlined): only the members this project calls.
package unnamed;

public final class FieldDescriptors {
    public static Object withProperty(Class type, AtProtobuf property) {
        return property;
    }

    public static Object build(Object descriptor) {
        return descriptor;
    }
}
