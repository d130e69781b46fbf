// Stand-in for Flutter's MethodCall as decoded by a MethodCodec: only the members this project reads.
package unnamed;

public class DecodedMethodCall {
    public String method;
}
