// Stand-in for a Kotlin Function1 that returns a future: only the members this project calls.
package unnamed;

public interface ResultFunction {
    Object invoke(Object value);
}
