// Stand-in for CameraX video's EncodeException: only the members this project calls.
package unnamed;

public class CodecError extends Exception {
    public CodecError(String message, Throwable cause) {
        super(message, cause);
    }
}
