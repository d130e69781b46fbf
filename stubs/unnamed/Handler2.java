// Stand-in for Kotlin's Function1 (invoke): only the members this project uses.
package unnamed;

public interface Handler2 {
    default Object invoke(Object value) {
        return null;
    }

    default Object apply(Object value) {
        return null;
    }
}
