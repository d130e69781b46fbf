// Stand-in for ML Kit's BarcodeScanner (barcode scanner plugin): only the members this project calls.
package com.google.mlkit.vision.barcode;

public interface BarcodeScanner {
    void close();
}
