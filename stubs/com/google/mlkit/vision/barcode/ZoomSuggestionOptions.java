// Stand-in for ML Kit's ZoomSuggestionOptions (auto-zoom callback holder): only the members this project uses.
package com.google.mlkit.vision.barcode;

public class ZoomSuggestionOptions {
    public interface ZoomCallback {
        boolean setZoom(float zoomRatio);
    }
}
