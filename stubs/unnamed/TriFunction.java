// Stand-in for Kotlin stdlib's Function3: only the members this project overrides.
package unnamed;

public interface TriFunction {
    Object invoke(Object a, Object b, Object c);
}
