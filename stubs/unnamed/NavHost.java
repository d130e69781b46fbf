// Stand-in for AndroidX's Fragment (its child FragmentManager): only the members this project reads.
package unnamed;

public class NavHost {
    public SessionHub childManager;
}
