// Stand-in for media3's PositionHolder (requested input position): only the members this project calls.
package unnamed;

public class PositionHolder {
    public long position;
}
