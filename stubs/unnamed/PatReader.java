// Stand-in for media3's TsExtractor.PatReader (program association section handler): only the members this project calls.
package unnamed;

public class PatReader {
    public final TsExtractor extractor;

    public PatReader(TsExtractor extractor) {
        this.extractor = extractor;
    }
}
