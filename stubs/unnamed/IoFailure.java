// Stand-in for an I/O failure exception of unidentified origin.
package unnamed;

public class IoFailure extends Exception {
    public IoFailure(String message) {
        super(message);
    }
}
