// Stand-in for Firebase encoders' Protobuf annotation (field tag + int encoding): only the members this project calls.
package unnamed;

public @interface Protobuf {
}
