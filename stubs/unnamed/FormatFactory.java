// Stand-in for AndroidX core's Supplier (video encoder config supplier): only the members this project calls.
package unnamed;

public interface FormatFactory {
    Object get();
}
