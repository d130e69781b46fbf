// Stand-in for media3's AudioAttributes (filter passed to capability lookups): only the members this project calls.
package unnamed;

public class AudioDeviceFilter {
}
