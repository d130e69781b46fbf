// Stand-in for media3's AudioOffloadSupport: only the members this project uses.
package unnamed;

public class AudioOffloadSupport {
    public static final AudioOffloadSupport UNSUPPORTED = new AudioOffloadSupport();
}
