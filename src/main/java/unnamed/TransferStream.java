package unnamed;

import java.io.InputStream;

/**
 * An open file transfer of SessionHub kind 19: the stream of a picked content URI and the number
 * of bytes handed out from it so far, against which the 32 MiB cap is checked. Reads lock on the
 * instance.
 */
public final class TransferStream {
    public final InputStream stream;
    public long bytesRead;

    public TransferStream(InputStream stream) {
        this.stream = stream;
    }
}
