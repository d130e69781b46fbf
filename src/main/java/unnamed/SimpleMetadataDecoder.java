/*
 * Base for metadata decoders: the one-argument decode checks the input buffer's data, then hands
 * it to the subclass's two-argument decode.
 */
package unnamed;

import java.nio.ByteBuffer;

public abstract class SimpleMetadataDecoder {
    public abstract Metadata decode(
            MetadataInputBuffer inputBuffer,
            ByteBuffer byteBuffer);

    public Metadata decode(MetadataInputBuffer inputBuffer) {
        ByteBuffer byteBuffer = inputBuffer.data;
        byteBuffer.getClass();
        // Requires position 0, a backing array and an array offset of 0, so the backing array
        // index matches the buffer position.
        Assertions.checkArgument(byteBuffer.position() == 0 && byteBuffer.hasArray() &&
                byteBuffer.arrayOffset() == 0);
        return decode(inputBuffer, byteBuffer);
    }
}
