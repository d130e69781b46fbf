package unnamed;

import java.nio.ByteBuffer;

public abstract class ByteBufferConverter {
    public abstract Metadata convertBuffer(
            MetadataInputBuffer conversionInput,
            ByteBuffer byteBuffer);

    /**
     * Requires a heap buffer at position 0 with array offset 0, so index 0 of the backing array is
     * the buffer's first byte.
     */
    public Metadata convert(MetadataInputBuffer conversionInput) {
        ByteBuffer byteBuffer = conversionInput.data;
        byteBuffer.getClass();
        Assertions.checkArgument(byteBuffer.position() == 0 && byteBuffer.hasArray() &&
                byteBuffer.arrayOffset() == 0);
        return convertBuffer(conversionInput, byteBuffer);
    }
}
