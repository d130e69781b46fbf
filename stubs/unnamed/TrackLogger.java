// Stand-in for the media3 chunk track output's logging/reporting collaborator (constructor argument only): only the members this project calls.
package unnamed;

public class TrackLogger {
}
