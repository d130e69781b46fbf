package unnamed;

import java.io.IOException;

/** Outlined throws and hooks of the file-transfer table (SessionHub kind 19). */
public final class TransferErrors {
    private TransferErrors() {}

    /**
     * Throws an IOException with the code as its message (file_uri_not_allowed, file_too_large,
     * too_many_files, file_unavailable, file_not_found), like the cap check in readFileChunk.
     */
    public static void fail(String code) throws IOException {
        throw new IOException(code);
    }

    /**
     * Runs after closeTransfer has dropped an id that was also registered in the table's secondary
     * map. The stream itself is closed by closeTransfer, so nothing is left to release here.
     */
    public static void onTransferReleased() {
    }
}
