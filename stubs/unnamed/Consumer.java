// Stand-in for a library Consumer (media3 util Consumer role): only the members this project calls.
package unnamed;

public interface Consumer {
    void accept(Value value);
}
