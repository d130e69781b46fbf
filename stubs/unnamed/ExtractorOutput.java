// Stand-in for media3's ExtractorOutput (receives tracks and the seek map): only the members this project calls.
package unnamed;

public interface ExtractorOutput {
    ExtractorOutput PLACEHOLDER = null;

    void seekMap(Object seekMap);
}
