// Stand-in for Firebase encoders' Protobuf.IntEncoding: only the members this project calls.
package unnamed;

public enum IntEncoding {
    DEFAULT
}
