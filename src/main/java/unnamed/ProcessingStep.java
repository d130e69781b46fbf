package unnamed;

/**
 * One step run against a session, reporting through the callback or throwing on failure.
 */
public interface ProcessingStep {
    void process(KeyLogStore session, ResultCallback callback)
            throws IoFailure, ProtocolFailure;
}
