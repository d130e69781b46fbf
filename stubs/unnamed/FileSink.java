// Stand-in for the audio recorder plugin's MediaMuxer-based container writer: only the members this project uses.
package unnamed;

public class FileSink implements OutputSink {
    public final int format;
    public final String path;
    public final boolean flag;

    public FileSink(int format, String path, boolean flag) {
        this.format = format;
        this.path = path;
        this.flag = flag;
    }
}
