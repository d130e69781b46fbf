/*
 * Represents a failed extension capture request as an ExtensionResult value built from the request
 * metadata and the frame number. The result has no frame data, a reason code of 0 and no captured
 * image. Equality, hashing and text all come from those two fields plus these fixed values.
 */
package unnamed;

import com.google.common.base.Objects;

public final class ExtensionRequestFailure implements ExtensionResult {
    public final RequestMetadata requestMetadata;
    public final long frameNumber;

    public ExtensionRequestFailure(RequestMetadata requestMetadata, long frameNumber) {
        // getClass() throws NullPointerException on null metadata, so hashCode can call
        // requestMetadata.hashCode() without a check.
        requestMetadata.getClass();
        this.requestMetadata = requestMetadata;
        this.frameNumber = frameNumber;
    }

    @Override
    public final Object getFrameResult(FrameResultCallback block) {
        // The callback is not called; a failure has no frame result to hand over.
        return null;
    }

    @Override
    public final int getReason() { return 0; }

    @Override
    public final boolean wasImageCaptured() { return false; }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof ExtensionRequestFailure)) return false;
        ExtensionRequestFailure other = (ExtensionRequestFailure) obj;
        return Objects.equal(requestMetadata, other.requestMetadata)
                && frameNumber == other.frameNumber;
    }

    @Override
    public final int hashCode() {
        int metadataHash = requestMetadata.hashCode() * 31;
        int capturedHash = Boolean.hashCode(false);
        // The fixed captured flag and reason 0 are folded into the hash, so it stays consistent
        // with the fixed values shown by toString.
        return Integer.hashCode(0) + ((Long.hashCode(frameNumber) + ((metadataHash + capturedHash) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "ExtensionRequestFailure(requestMetadata=" + requestMetadata
                + ", wasImageCaptured=false, frameNumber=" + FrameNumbers.describe(frameNumber)
                + ", reason=0)";
    }
}
