// Stand-in for a CameraX CameraCaptureMetaData state enum (TrackType): only the members this project uses.
package unnamed;

public enum TrackType {
    UNKNOWN
}
