// Stand-in for a pigeon-generated media event base class (video_player plugin).
package unnamed;

public abstract class MediaEvent {
}
