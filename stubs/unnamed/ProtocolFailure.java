// Stand-in for a protocol failure exception of unidentified origin.
package unnamed;

public class ProtocolFailure extends Exception {
    public ProtocolFailure(String message) {
        super(message);
    }
}
