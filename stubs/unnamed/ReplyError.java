// Stand-in for the camera plugin's Pigeon FlutterError (code, message, details) of the async host API: only the members this project reads.
package unnamed;

public class ReplyError extends RuntimeException {
    public final String code;
    public final String message;
    public final Object details;

    public ReplyError(String code, String message, Object details) {
        super(message);
        this.code = code;
        this.message = message;
        this.details = details;
    }
}
