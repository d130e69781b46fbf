// Stand-in for a library value-consumer target (handle side): only the members this project calls.
package unnamed;

public interface ValueHandler {
    void handle(Object value);
}
