// Stand-in for a CameraX CameraCaptureMetaData state enum (ContainerFormat): only the members this project uses.
package unnamed;

public enum ContainerFormat {
    UNKNOWN
}
