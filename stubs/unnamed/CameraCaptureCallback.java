// Stand-in for CameraX camera2 interop's executor-forwarding CaptureCallback wrapper: only the members this project reads.
package unnamed;

import android.hardware.camera2.CameraCaptureSession;

public class CameraCaptureCallback {
    public CameraCaptureSession.CaptureCallback delegate;
}
