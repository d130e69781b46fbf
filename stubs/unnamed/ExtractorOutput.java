// Stand-in for media3's ExtractorOutput (receives tracks and the seek map): only the members this project calls.
package unnamed;

public interface ExtractorOutput {
    ExtractorOutput d = null;

    void y(Object seekMap);
}
