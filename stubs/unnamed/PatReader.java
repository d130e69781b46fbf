// Stand-in for media3's SectionReader (PSI section reader): only the members this project calls.
package unnamed;

public class PatReader implements TsPayloadReader {
    public final PatSectionHandler handler;

    public PatReader(PatSectionHandler handler) {
        this.handler = handler;
    }

    @Override
    public void consume(int flags, ParsableByteArray data) {
    }

    @Override
    public void seek() {
    }
}
