// Stand-in for a Kotlin Function1 used as a Void-returning completion function: only the members this project calls.
package unnamed;

public interface CompletionFunction {
    Object invoke(Object value);
}
