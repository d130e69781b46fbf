// Stand-in for the barcode scanner plugin's error callback: only the members this project calls.
package unnamed;

public interface ErrorSink {
    void fail(String message);
}
