// Stand-in for AndroidX Fragment's FragmentFactory (FragmentManager's host factory): only the members this project uses.
package unnamed;

public class HostFactory {
    public final SessionHub manager;

    public HostFactory(SessionHub manager) {
        this.manager = manager;
    }
}
