// Stand-in for CameraX video's VideoEncoderConfigDefaultResolver: only the members this project calls.
package unnamed;

import android.util.Range;
import android.util.Size;

public class FallbackFormat implements FormatFactory {
    public final String mimeType;
    public final SurfaceTarget target;
    public final VideoSpec videoSpec;
    public final Size size;
    public final DynamicRange dynamicRange;
    public final Range frameRateRange;

    public FallbackFormat(String mimeType, SurfaceTarget target, VideoSpec videoSpec, Size size, DynamicRange dynamicRange, Range frameRateRange) {
        this.mimeType = mimeType;
        this.target = target;
        this.videoSpec = videoSpec;
        this.size = size;
        this.dynamicRange = dynamicRange;
        this.frameRateRange = frameRateRange;
    }

    @Override
    public Object get() {
        // Returns null; CameraX's resolver builds a VideoEncoderConfig from the stored inputs.
        return null;
    }
}
