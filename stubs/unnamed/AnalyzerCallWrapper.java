// Stand-in for CameraX's ImageAnalysisAbstractAnalyzer (analyzer call state): only the members this project reads.
package unnamed;

public class AnalyzerCallWrapper {
    public boolean attached;
    public boolean rotationHandled;
    public int rotationDegrees;
}
