// Stand-in for media3's Extractor (container format parser): only the members this project calls.
package unnamed;

import java.io.IOException;

public interface Extractor {
    boolean sniff(ExtractorInput input) throws IOException;

    void init(ExtractorOutput output);

    int read(ExtractorInput input, PositionHolder seekPosition) throws IOException;

    void seek(long position, long timeUs);

    void release();

    default Extractor getUnderlyingImplementation() {
        return this;
    }

    default Object getSniffFailureDetails() {
        return null;
    }
}
