package unnamed;

import java.io.InputStream;

import javax.net.ssl.HttpsURLConnection;

/**
 * A response body left by SessionHttpClient.executeRequest for readResponseChunk, with the count
 * of bytes read so far. Its monitor keeps reads in order.
 */
public final class PendingResponse {
    public final HttpsURLConnection connection;
    public final InputStream stream;
    public long bytesRead;

    public PendingResponse(HttpsURLConnection connection, InputStream stream) {
        this.connection = connection;
        this.stream = stream;
    }
}
