// Stand-in for a pigeon-generated player event base class (video_player plugin).
package unnamed;

public abstract class PlayerEvent {
}
