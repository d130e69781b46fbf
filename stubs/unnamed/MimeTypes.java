// Stand-in for media3's MimeTypes (encoding for a MIME type): only the members this project calls.
package unnamed;

public final class MimeTypes {
    public static int encodingOf(String mimeType, String codecs) {
        return 0;
    }
}
