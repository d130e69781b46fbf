// Stand-in for an unidentified library state type (stored by DispatchHolder tag 13): type only.
package unnamed;

public class CallbackState {
}
