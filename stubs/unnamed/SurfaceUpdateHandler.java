// Stand-in for CameraX video's VideoCapture surface-update notifier: only the members this project uses.
package unnamed;

import java.util.Set;

public class SurfaceUpdateHandler {
    public Owner owner;
    public Set pendingUpdates;

    public static class Owner {
        public Object listeners;
    }
}
