// Stand-in for Kotlin stdlib's Lambda base class (holds the arity): only the members this project uses.
package unnamed;

public abstract class ArityBase {
    public final int arity;

    public ArityBase(int arity) {
        this.arity = arity;
    }
}
