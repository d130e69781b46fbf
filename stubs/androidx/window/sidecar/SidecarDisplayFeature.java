// Stand-in for AndroidX window sidecar's SidecarDisplayFeature: only the members this project calls.
package androidx.window.sidecar;

import android.graphics.Rect;

public final class SidecarDisplayFeature {
    private Rect rect = new Rect();

    public Rect getRect() {
        return rect;
    }
}
