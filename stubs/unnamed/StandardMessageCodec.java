// Stand-in for Flutter's StandardMessageCodec: only the members this project uses.
package unnamed;

public class StandardMessageCodec {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();
}
