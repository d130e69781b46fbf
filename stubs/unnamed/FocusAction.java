// Stand-in for Kotlin's Function0 as a focus callback: only the members this project calls.
package unnamed;

public interface FocusAction {
    void run();
}
