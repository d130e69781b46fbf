package unnamed;

import java.io.ByteArrayOutputStream;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

/**
 * A request registered by SessionHttpClient.createRequest: its target, the caller's headers, the
 * declared body size and the body gathered so far, and the session generation it belongs to. Its
 * monitor guards body, connection and the cancelled check.
 */
public final class PendingRequest {
    public final String path;
    public final String method;
    public final JSONObject headers;
    public final int bodySize;
    public final long generation;
    public final ByteArrayOutputStream body;
    /** Set by cancelRequest without the lock. */
    public volatile boolean cancelled;
    public volatile HttpsURLConnection connection;

    public PendingRequest(String path, String method, JSONObject headers, int bodySize, long generation) {
        this.path = path;
        this.method = method;
        this.headers = headers;
        this.bodySize = bodySize;
        this.generation = generation;
        this.body = new ByteArrayOutputStream();
    }
}
