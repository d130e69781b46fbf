// Stand-in for the exception CameraX's image analysis fails a detached analyzer with (OperationCanceledException): only the members this project uses.
package unnamed;

public class AnalysisException extends RuntimeException {
    public AnalysisException(String message) {
        super(message);
    }
}
