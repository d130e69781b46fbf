// Stand-in for the camera plugin's Pigeon FlutterError (code, message, details): only the members this project reads.
package unnamed;

public class ChannelError extends RuntimeException {
    public final String code;
    public final String errorMessage;
    public final String message;
    public final Object details;

    public ChannelError(String code, String errorMessage, Object details) {
        super(errorMessage);
        this.code = code;
        this.errorMessage = errorMessage;
        this.message = errorMessage;
        this.details = details;
    }
}
