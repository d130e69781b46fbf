// Stand-in for Flutter's obfuscated io.flutter.view.c (AccessibilityBridge.SemanticsNode): only the members this project reads.
package io.flutter.view;

public class c {
    public int b_2;
}
