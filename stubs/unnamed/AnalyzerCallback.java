// Stand-in for CameraX's ImageAnalysis.Analyzer: only the members this project calls.
package unnamed;

public interface AnalyzerCallback {
    void analyze(ImageProxyWrapper image);
}
