// Stand-in for a library value-consumer interface (Consumer-style adapter): only the members this project uses.
package unnamed;

public interface ValueConsumer {
    void forward(Object value);
}
