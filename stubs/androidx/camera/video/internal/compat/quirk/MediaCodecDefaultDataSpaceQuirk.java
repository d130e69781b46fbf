// Stand-in for CameraX video's MediaCodecDefaultDataSpaceQuirk: only the members this project uses.
package androidx.camera.video.internal.compat.quirk;

public class MediaCodecDefaultDataSpaceQuirk {
}
