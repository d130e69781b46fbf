// Stand-in for Flutter's AccessibilityBridge: only the members this project uses.
package io.flutter.view;

import unnamed.AccessibilityChangeListener;

public class AccessibilityBridge {
    public boolean isReleased;
    public SemanticsNode hoveredObject;
    public AccessibilityChangeListener onAccessibilityChangeListener;

    public void setAccessibleNavigation(boolean value) {
    }

    public void sendAccessibilityEvent(int virtualViewId, int eventType) {
    }

    /** Stand-in for AccessibilityBridge.SemanticsNode: only the members this project reads. */
    public static class SemanticsNode {
        public int id;
    }
}
