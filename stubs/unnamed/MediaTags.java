// Stand-in for media3's Util log/tag constants: only the members this project calls.
package unnamed;

public final class MediaTags {
    public static final String TAG = "";
}
