// Stand-in for the Pigeon camera plugin's FlutterError (code, message, details): only the members this project reads.
package unnamed;

public class CameraException extends RuntimeException {
    public final String code;
    public final String message;
    public final String errorMessage;
    public final Object details;

    public CameraException(String code, String message, Object details) {
        super(message);
        this.code = code;
        this.message = message;
        this.errorMessage = message;
        this.details = details;
    }
}
