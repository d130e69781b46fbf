// Stand-in for camera2-pipe's Api28Compat (openCamera with an executor): only the members this project calls.
package unnamed;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;

import java.util.concurrent.Executor;

public final class CameraApi28 {
    public static void openCamera(CameraManager manager, String cameraId, Executor executor, CameraDevice.StateCallback callback)
            throws CameraAccessException {
        manager.openCamera(cameraId, executor, callback);
    }
}
