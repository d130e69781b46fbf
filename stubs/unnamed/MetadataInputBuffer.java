// Stand-in for media3's MetadataInputBuffer (decoder input with a data ByteBuffer): only the members this project calls.
package unnamed;

import java.nio.ByteBuffer;

public class MetadataInputBuffer {
    public ByteBuffer data;
}
