// Stand-in for an unidentified library callback type (stored by DispatchHolder tag 13): type only.
package unnamed;

public class PendingCallback {
}
