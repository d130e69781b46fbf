/*
 * Checked exception carrying a message and cause; loading the class registers the "media3.muxer"
 * library name.
 */
package unnamed;

public final class MuxerException extends Exception {
    static {
        MediaLibraryInfo.register("media3.muxer");
    }

    public MuxerException(String str, Throwable th) {
        super(str, th);
    }
}
