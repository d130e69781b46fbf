// Stand-in for Firebase encoders' Protobuf annotation (a second renamed copy): only the members this project calls.
package unnamed;

public @interface FieldMessage {
}
