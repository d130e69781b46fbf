// Stand-in for media3's MediaLibraryInfo (module name registry): only the members this project calls.
package unnamed;

public final class MediaLibraryInfo {
    public static void register(String name) {
    }
}
