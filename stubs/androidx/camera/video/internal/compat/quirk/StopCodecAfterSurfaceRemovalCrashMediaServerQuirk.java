// Stand-in for CameraX video's StopCodecAfterSurfaceRemovalCrashMediaServerQuirk: only the members this project uses.
package androidx.camera.video.internal.compat.quirk;

public class StopCodecAfterSurfaceRemovalCrashMediaServerQuirk {
}
