/*
 * Mutable holder with no logic of its own for a media source's flags, dimensions, bitrate, track
 * choice, rotation and audio attributes.
 */
package unnamed;

public final class MediaSettings {
    public boolean seekable;
    public boolean live;
    public boolean hasVideo;
    public boolean hasAudio;
    public int width;
    public int height;
    public int bitrate;
    public int trackCount;
    public int selectedTrack;
    public int rotation;
    public AudioAttrs format;
}
