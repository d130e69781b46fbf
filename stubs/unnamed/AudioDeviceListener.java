// Stand-in for media3's AudioCapabilitiesReceiver (audio-capabilities listener): only the members this project calls.
package unnamed;

public class AudioDeviceListener {
    public Object filter;
    public Object device;

    public void update(Object capabilities) {
    }
}
