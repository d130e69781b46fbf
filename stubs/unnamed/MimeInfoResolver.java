// Stand-in for CameraX video's VideoConfigUtil.resolveVideoMimeInfo: only the members this project calls.
package unnamed;

public class MimeInfoResolver {
    public static CodecProfile resolve(Object mode, DynamicRange dynamicRange, MediaSpec mediaSpec) {
        return null;
    }
}
