// Stand-in for Flutter's StandardMessageCodec: only the members this project uses.
package unnamed;

public class StandardCodec {
    public static final StandardCodec INSTANCE = new StandardCodec();
}
