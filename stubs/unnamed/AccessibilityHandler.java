// Stand-in for Flutter AccessibilityChannel's message handler (a lambda class): only the members this project uses.
package unnamed;

public class AccessibilityHandler {
    public final int kind;
    public final SessionHub channel;

    public AccessibilityHandler(int kind, SessionHub channel) {
        this.kind = kind;
        this.channel = channel;
    }
}
