// Stand-in for CameraX's AudioSettings.Builder: only the members this project uses.
package unnamed;

public class AudioSettingsBuilder {
    public Integer source;
    public Integer captureRate;
    public Integer encodeRate;
    public Integer channels;
    public Integer channelCount;
    public Integer format;

    public Object build() {
        return this;
    }
}
