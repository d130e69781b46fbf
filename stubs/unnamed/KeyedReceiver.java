// Stand-in for a library keyed entry that hands options to its receiver: only the members this project calls.
package unnamed;

public interface KeyedReceiver {
    Object key();

    OptionsReceiver receiver();
}
