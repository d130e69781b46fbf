// Stand-in for CameraX video's VideoEncoderConfigVideoProfileResolver: only the members this project uses.
package unnamed;

import android.util.Range;
import android.util.Size;

public class ProfileFormat implements FormatFactory {
    public String mimeType;
    public SurfaceTarget target;
    public VideoSpec profileSet;
    public Size size;
    public VideoProfileProxy encoderProfile;
    public DynamicRange dynamicRange;
    public Range frameRateRange;

    @Override
    public Object get() {
        return null;
    }
}
