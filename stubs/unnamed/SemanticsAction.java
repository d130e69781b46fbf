// Stand-in for Flutter's AccessibilityBridge.Action: only the members this project uses.
package unnamed;

public enum SemanticsAction {
}
