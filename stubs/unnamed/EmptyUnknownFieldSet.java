// Stand-in for protobuf-lite's empty UnknownFieldSetLite: only the members this project reads.
package unnamed;

public final class EmptyUnknownFieldSet {
    public static final EmptyUnknownFieldSet INSTANCE = new EmptyUnknownFieldSet();
}
