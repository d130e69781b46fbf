// Stand-in for CameraX's Quality: only the members this project uses.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class VideoQuality {
    public static final List SUPPORTED = new ArrayList();

    public static final VideoQuality HIGH = new VideoQuality();
    public static final VideoQuality MEDIUM = new VideoQuality();
    public static final VideoQuality LOW = new VideoQuality();
    public static final List ALL = new ArrayList();

    public int getQualityValue(int source) {
        return 0;
    }
}
