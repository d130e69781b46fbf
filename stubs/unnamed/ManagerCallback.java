// Stand-in for AndroidX Fragment's FragmentManager callback lambda class: only the members this project uses.
package unnamed;

public class ManagerCallback {
    public final SessionHub manager;
    public final int kind;

    public ManagerCallback(SessionHub manager, int kind) {
        this.manager = manager;
        this.kind = kind;
    }
}
