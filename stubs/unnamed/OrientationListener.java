// Stand-in for the Flutter camera plugin's orientation BroadcastReceiver/listener (field type only).
package unnamed;

public class OrientationListener {
}
