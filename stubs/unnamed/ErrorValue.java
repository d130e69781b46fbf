// Stand-in for CameraX's StateObservable error wrapper (holds the error delivered to onError): only the members this project reads.
package unnamed;

public class ErrorValue {
    public Throwable error;
}
