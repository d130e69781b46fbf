// Stand-in for Flutter's AccessibilityBridge.OnAccessibilityChangeListener (FlutterView lambda holding its view): only the members this project reads.
package unnamed;

public class AccessibilityChangeListener {
    public Object target;
}
