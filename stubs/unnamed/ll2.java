// Stand-in for Firebase encoders' Protobuf annotation (obfuscated name): only the members this project calls.
package unnamed;

public @interface ll2 {
}
