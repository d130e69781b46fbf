/*
 * Event carrying the id of the selected video track. Equality and hashing use the exact class and
 * selectedTrackId, which may be null.
 */
package unnamed;

public final class VideoTrackChangedEvent extends MediaEvent {
    public final String selectedTrackId;

    public VideoTrackChangedEvent(String str) {
        this.selectedTrackId = str;
    }

    @Override
    public final boolean equals(Object obj) {
        // An exact class match is required, so null or any other type returns false.
        if (obj != null && obj.getClass().equals(VideoTrackChangedEvent.class)) {
            if (this == obj) {
                return true;
            }

            VideoTrackChangedEvent other = (VideoTrackChangedEvent) obj;
            // Compares the ids through Equality.areEqual, so two events with null ids count as
            // equal.
            return Equality.areEqual(this.selectedTrackId, other.selectedTrackId);
        }

        return false;
    }

    @Override
    public final int hashCode() {
        int code = VideoTrackChangedEvent.class.hashCode();
        // The class hash times 31, plus the id's hash, so events with equal ids hash alike.
        return Equality.hashOf(this.selectedTrackId) + (code * 31);
    }

    @Override
    public final String toString() {
        return TextJoin.join("VideoTrackChangedEvent(selectedTrackId=", this.selectedTrackId, ")");
    }
}
