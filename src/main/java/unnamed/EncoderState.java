/*
 * Enumerates encoder states: initializing, idle, disabled, enabled and two error kinds.
 */
package unnamed;

public enum EncoderState {
    INITIALIZING,
    IDLING,
    DISABLED,
    ENABLED,
    ERROR_ENCODER,
    ERROR_SOURCE;
}
