// Stand-in for protobuf-lite's GeneratedMessageLite (instance side: unknownFields, dynamicMethod): only the members this project uses.
package unnamed;

public abstract class ProtoMessageBase extends AbstractProtoMessage {
    public Object unknownFields;

    public abstract Object dynamicMethod(int method, AbstractProtoMessage argument);
}
