/*
 * An event that carries the id of the selected audio track; two events are equal only when both
 * are exactly this class and their ids match.
 */
package unnamed;

public final class AudioTrackChangedEvent extends PlayerEvent {
    public final String selectedTrackId;

    public AudioTrackChangedEvent(String selectedTrackId) {
        this.selectedTrackId = selectedTrackId;
    }

    @Override
    public final boolean equals(Object object) {
        // Because the class is compared exactly, an object of any other type never equals this
        // event, even one holding the same id.
        if (object != null && object.getClass().equals(AudioTrackChangedEvent.class)) {
            if (this == object) {
                return true;
            }
            AudioTrackChangedEvent other = (AudioTrackChangedEvent) object;
            return Equality.areEqual(this.selectedTrackId, other.selectedTrackId);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The class's own hash is mixed in, so this event hashes differently from other event
        // types that hold an equal id.
        return Equality.hash(this.selectedTrackId) + (AudioTrackChangedEvent.class.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return Texts.concat("AudioTrackChangedEvent(selectedTrackId=", this.selectedTrackId, ")");
    }
}
