// Stand-in for camera-pipe's Camera2CameraMetadata: only the members this project uses.
package unnamed;

import android.hardware.camera2.CameraCharacteristics;

public class CameraMetadataImpl implements CameraMetadata {
    public String cameraId;

    public Object get(CameraCharacteristics.Key key) {
        return null;
    }
}
