// Stand-in for Firebase components' Provider (supplies a value on get()): only the members this project calls.
package unnamed;

public interface ValueSource {
    Object get();
}
