// Stand-in for Flutter's obfuscated io.flutter.view.d (AccessibilityBridge): only the members this project uses.
package io.flutter.view;

import unnamed.AccessibilityChangeListener;

public class d {
    public boolean u;
    public c p;
    public AccessibilityChangeListener s;

    public void l(boolean enabled) {
    }

    public void i(int virtualViewId, int eventType) {
    }
}
