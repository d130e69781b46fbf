// Stand-in for CameraX's ExifData.Builder (argument of ImageInfo.populateExifData): only the members this project uses.
package unnamed;

public class ExifDataBuilder {
}
