// Stand-in for Kotlin stdlib's SafePublicationLazyImpl: only the members this project uses.
package unnamed;

public class PublicationLazy implements Lazy {
    public Initializer initializer;
    public Object value;
}
