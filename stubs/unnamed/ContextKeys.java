// Stand-in for Kotlin stdlib's ContinuationInterceptor.Key holder: only the members this project reads.
package unnamed;

public final class ContextKeys {
    public static final ContextKey INTERCEPTOR = new ContextKey() {};
}
