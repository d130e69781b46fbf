// Stand-in for the audio route controller's setup options (minified Kotlin, origin undetermined): only the members this project reads.
package unnamed;

public class AudioSetup {
    public FocusMode focusMode;
    public boolean useBluetooth;
    public int mode;
    public boolean speakerOn;
}
