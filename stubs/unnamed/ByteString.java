// Stand-in for protobuf's ByteString: only the members this project reads.
package unnamed;

public class ByteString {
    public static final ByteString EMPTY = new ByteString();
}
