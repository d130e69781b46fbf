// Stand-in for a library video surface with a frame registry: only the members this project uses.
package unnamed;

import java.util.Map;

public class VideoSurface {
    public Registry registry;

    public static class Registry {
        public Map frames;
    }
}
