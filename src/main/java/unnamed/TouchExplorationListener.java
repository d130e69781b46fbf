package unnamed;

import android.view.accessibility.AccessibilityManager;

public final class TouchExplorationListener implements AccessibilityManager.TouchExplorationStateChangeListener {
    public final AccessibilityManager manager;
    public final io.flutter.view.d view;

    public TouchExplorationListener(io.flutter.view.d view, AccessibilityManager accessibilityManager) {
        this.view = view;
        this.manager = accessibilityManager;
    }

    @Override // android.view.accessibility.AccessibilityManager.TouchExplorationStateChangeListener
    public final void onTouchExplorationStateChanged(boolean exploring) {
        io.flutter.view.d bridge = this.view;
        if (bridge.u) {
            return;
        }
        // When exploration turns off, the focused node gets event 256 and p is cleared.
        if (!exploring) {
            bridge.l(false);
            io.flutter.view.c focused = bridge.p;
            if (focused != null) {
                bridge.i(focused.b_2, 256);
                bridge.p = null;
            }
        }
        AccessibilityChangeListener proxyLock = bridge.s;
        if (proxyLock != null) {
            FlutterView flutterView = (FlutterView) proxyLock.target;
            // With software rendering the view always draws. Otherwise drawing is skipped only
            // when neither touch exploration nor accessibility is enabled.
            if (flutterView.engine.renderer.jni.getIsSoftwareRenderingEnabled()) {
                flutterView.setWillNotDraw(false);
            } else {
                flutterView.setWillNotDraw((exploring || this.manager.isEnabled()) ? false : true);
            }
        }
    }
}
