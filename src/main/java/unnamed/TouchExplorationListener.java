/*
 * Reacts to changes in Android touch exploration for a Flutter AccessibilityBridge, and does
 * nothing once the bridge is released. When exploration turns off, it ends accessible navigation
 * and sends a hover exit for the hovered node before clearing it. It then updates willNotDraw on
 * the FlutterView behind the change listener.
 */
package unnamed;

import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

import io.flutter.view.AccessibilityBridge;

public final class TouchExplorationListener implements AccessibilityManager.TouchExplorationStateChangeListener {
    public final AccessibilityManager manager;
    public final AccessibilityBridge view;

    public TouchExplorationListener(AccessibilityBridge view, AccessibilityManager accessibilityManager) {
        this.view = view;
        this.manager = accessibilityManager;
    }

    @Override // android.view.accessibility.AccessibilityManager.TouchExplorationStateChangeListener
    public final void onTouchExplorationStateChanged(boolean exploring) {
        AccessibilityBridge bridge = this.view;
        if (bridge.isReleased) {
            return;
        }
        // When exploration turns off, the hovered node gets a hover exit and is cleared.
        if (!exploring) {
            bridge.setAccessibleNavigation(false);
            AccessibilityBridge.SemanticsNode hovered = bridge.hoveredObject;
            if (hovered != null) {
                bridge.sendAccessibilityEvent(hovered.id, AccessibilityEvent.TYPE_VIEW_HOVER_EXIT);
                bridge.hoveredObject = null;
            }
        }
        AccessibilityChangeListener listener = bridge.onAccessibilityChangeListener;
        if (listener != null) {
            FlutterView flutterView = (FlutterView) listener.target;
            // With software rendering the view always draws. Otherwise willNotDraw is true only
            // when neither exploration nor accessibility is on; for example, exploring false with
            // the manager disabled gives true.
            if (flutterView.engine.renderer.jni.getIsSoftwareRenderingEnabled()) {
                flutterView.setWillNotDraw(false);
            } else {
                flutterView.setWillNotDraw((exploring || this.manager.isEnabled()) ? false : true);
            }
        }
    }
}
