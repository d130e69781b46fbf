// Stand-in for media3's ID3/metadata elementary stream reader: only the members this project calls.
package unnamed;

public class MetadataReader {
}
