/*
 * One step that processes a session and reports through a callback.
 */
package unnamed;

public interface ProcessingStep {
    void process(StepSession session, StepCallback callback)
            throws IoFailure, ProtocolFailure;
}
