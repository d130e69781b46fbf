// Stand-in for media3's MetadataInputBuffer (decoder input with a data ByteBuffer): only the members this project calls.
package unnamed;

import java.nio.ByteBuffer;

public class ConversionInput {
    public ByteBuffer data;
}
