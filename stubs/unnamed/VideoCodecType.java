// Stand-in for a CameraX CameraCaptureMetaData state enum (VideoCodecType): only the members this project uses.
package unnamed;

public enum VideoCodecType {
    UNKNOWN
}
