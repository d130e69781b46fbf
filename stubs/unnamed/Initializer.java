// Stand-in for Kotlin's Function0 (a no-argument function with invoke()): only the members this project calls.
package unnamed;

public interface Initializer {
    Object invoke();
}
