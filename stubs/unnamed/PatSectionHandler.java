// Stand-in for media3's TsExtractor.PatReader (program association section handler): only the members this project calls.
package unnamed;

public class PatSectionHandler {
    public final TsExtractor extractor;

    public PatSectionHandler(TsExtractor extractor) {
        this.extractor = extractor;
    }
}
