// Stand-in for CameraX's ImageInfo (metadata of an ImageProxy, as BackgroundTask reads it): only the members this project calls.
package unnamed;

public interface ImageMetadata {
    CacheHost getCacheHost();

    long getTimestamp();

    Object getState();
}
