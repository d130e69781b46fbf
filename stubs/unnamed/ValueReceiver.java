// Stand-in for a library value-consumer target (receive side): only the members this project calls.
package unnamed;

public interface ValueReceiver {
    void receive(Object value);
}
