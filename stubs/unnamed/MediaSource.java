// Stand-in for CameraX's CameraCaptureResult: only the members this project uses.
package unnamed;

public interface MediaSource {
    ContainerFormat getContainerFormat();

    CacheHost getOwner();

    VideoCodecType getVideoCodecType();

    long getTimestamp();

    AudioCodecKind getAudioCodecType();

    TrackType getTrackType();
}
