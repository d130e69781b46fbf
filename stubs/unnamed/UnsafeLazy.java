// Stand-in for Kotlin stdlib's UnsafeLazyImpl: only the members this project uses.
package unnamed;

public class UnsafeLazy implements Lazy {
    public Initializer initializer;
    public Object value;
}
