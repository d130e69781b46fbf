// Stand-in for media3's TsPayloadReader.Factory: only the members this project calls.
package unnamed;

public interface TsPayloadReaderFactory {
}
