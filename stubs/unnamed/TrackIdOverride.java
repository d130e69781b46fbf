// Stand-in for media3's track-id-remapping ExtractorOutput wrapper: only the members this project calls.
package unnamed;

public class TrackIdOverride implements ExtractorOutput {
    public final ExtractorOutput output;
    public final TsPayloadReaderFactory factory;

    public TrackIdOverride(ExtractorOutput output, TsPayloadReaderFactory factory) {
        this.output = output;
        this.factory = factory;
    }

    @Override
    public void seekMap(Object seekMap) {
    }
}
