// Stand-in for a CameraX CameraCaptureMetaData state enum (AudioCodecKind): only the members this project uses.
package unnamed;

public enum AudioCodecKind {
    UNKNOWN
}
