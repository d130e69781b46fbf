// Stand-in for CameraX's Threads: only the members this project calls.
package unnamed;

import android.os.Looper;

public class Threads {
    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    public static void checkMainThread() {
    }
}
