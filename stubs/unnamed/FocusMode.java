// Stand-in for the audio route controller's focus-mode enum: only the constants this project uses.
package unnamed;

public enum FocusMode {
    NONE
}
