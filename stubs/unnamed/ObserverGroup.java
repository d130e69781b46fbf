// Stand-in for a library lambda class built with an owner and a kind (AndroidX Fragment's FragmentManager listeners): only the members this project uses.
package unnamed;

public class ObserverGroup {
    public final SessionHub owner;
    public final int kind;

    public ObserverGroup(SessionHub owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }
}
