// Stand-in for Firebase encoders' Protobuf.IntEncoding (renamed copy): only the members this project calls.
package unnamed;

public enum EncodingStrategy {
    DEFAULT
}
