// Stand-in for CameraX's AudioSettings constants (supported values list): only the members this project reads.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class AudioSpecs {
    public static final List VALUES = new ArrayList();
}
