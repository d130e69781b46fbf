// Stand-in for media3's Player as held by the analytics collector: only the members this project uses.
package unnamed;

public interface Player {
}
