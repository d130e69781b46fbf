// Stand-in for media3's SectionReader (PSI section reader): only the members this project calls.
package unnamed;

public class SectionReader implements TsPayloadReader {
    public final PatReader handler;

    public SectionReader(PatReader handler) {
        this.handler = handler;
    }

    @Override
    public void consume(int flags, ParsableByteArray data) {
    }

    @Override
    public void seek() {
    }
}
