// Stand-in for Flutter's KeyboardManager.ViewDelegate: only the members this project uses.
package unnamed;

public interface KeyboardViewDelegate {
}
