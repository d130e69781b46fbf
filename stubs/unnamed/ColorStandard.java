// Stand-in for CameraX video's VideoEncoderDataSpace values: only the members this project uses.
package unnamed;

public enum ColorStandard {
    UNSPECIFIED, FALLBACK
}
