// Stand-in for CameraX video's DeviceQuirks (quirk lookup by class): only the members this project uses.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class QuirkRegistry {
    public static final Map quirks = new HashMap();
}
