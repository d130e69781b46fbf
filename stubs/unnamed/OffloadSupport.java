// Stand-in for media3's AudioOffloadSupport: only the members this project uses.
package unnamed;

public class OffloadSupport {
    public static final OffloadSupport UNSUPPORTED = new OffloadSupport();
}
