// Stand-in for media3's SubtitleParser.Factory passed to TsExtractor: only the members this project calls.
package unnamed;

public interface SubtitleParserFactory {
}
