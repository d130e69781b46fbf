/*
 * Relays HTTP requests to one fixed HTTPS origin in stages keyed by random transfer ids.
 * createRequest registers a request, appendRequestBody fills its body from base64 chunks,
 * executeRequest sends it and parks the response stream, and readResponseChunk drains that stream
 * as base64 until eof; cancelRequest tears either stage down. A session token kept in the keystore
 * is sent as a cookie. A generation counter, bumped by rotateSession, voids older requests, and
 * per-connection snapshots of session and generation let cookie storing, retries and stale-session
 * clearing act only when nothing changed meanwhile.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public final class SessionHttpClient {
    /**
     * Requests waiting for body chunks or execution; executeRequest removes its entry in every
     * outcome, so a transfer runs at most once.
     */
    public final ConcurrentHashMap<String, PendingRequest> pendingRequests;
    /**
     * Open response streams; an entry stays until eof, the size limit, an error or cancelRequest
     * removes it.
     */
    public final ConcurrentHashMap<String, PendingResponse> responses;
    /**
     * Session value sent on each connection. Weak keys let entries vanish with the connection, and
     * the synchronized wrapper is needed because WeakHashMap is not thread-safe.
     */
    public final Map<HttpsURLConnection, String> sessionByConnection;
    public final Map<HttpsURLConnection, Long> generationByConnection;
    /**
     * Two pooled threads that run the teardown tasks submitted by cancelRequest.
     */
    public final ExecutorService executor;
    public final ErrorLogger logger;
    public final ProxyLock store;
    /**
     * Changed only by rotateSession, always under the store lock, and copied into each
     * PendingRequest at creation.
     */
    public long generation;
    
    public SessionHttpClient(KeystoreVault keystore) {
        // store wraps the keystore; its value is cast back to KeystoreVault wherever the session
        // is read or written, and the object itself is the monitor for session and generation
        // state.
        this.store = new ProxyLock(24, keystore);
        this.logger = new ErrorLogger(25);
        this.sessionByConnection = Collections.synchronizedMap(new WeakHashMap<>());
        this.generationByConnection = Collections.synchronizedMap(new WeakHashMap<>());
        this.pendingRequests = new ConcurrentHashMap<>();
        this.responses = new ConcurrentHashMap<>();
        this.executor = Executors.newFixedThreadPool(2, new NamedThreadFactory(0));
    }
    
    public final void appendRequestBody(String transfer, String data) throws IOException {
        PendingRequest request = pendingRequests.get(transfer);
        if (request == null) {
            ErrorLogger.log("request_not_found");
            return;
        }
        
        // Bounds the base64 text before decoding: 262,144 characters decode to at most 196,608
        // bytes. Oversized chunks and unknown transfers are logged and dropped, not thrown.
        if (data.length() > 256 * 1024) {
            ErrorLogger.log("chunk_too_large");
            return;
        }
        
        byte[] bytes = Base64.getDecoder().decode(data);
        synchronized (request) {
            // Checked under the request lock so concurrent chunks cannot overshoot: with bodySize
            // 10 and 6 bytes held, a 5-byte chunk gives 11 and throws, leaving the body unchanged.
            if (request.body.size() + bytes.length > request.bodySize) {
                throw new IOException("request_too_large");
            }
            request.body.write(bytes);
        }
    }
    
    public final synchronized String createRequest(JSONObject message) throws IOException, JSONException {
        // At most 16 transfers may be open, counting waiting requests and unread responses; the
        // method is synchronized so two concurrent calls cannot both pass at 15.
        if (pendingRequests.size() + responses.size() >= 16) {
            throw new IOException("too_many_requests");
        }
        
        String path = PairingLinkValidator.normalize(message.getString("path"));
        String method = message.optString("method", "GET").toUpperCase(Locale.ROOT);
        if (!Checks.allowedMethods().contains(method)) {
            throw new IOException("method_not_allowed");
        }
        
        int bodySize = message.optInt("size", 0);
        // The limit is 32 MiB plus 16 bytes, 33,554,448; a missing size defaults to 0.
        if (bodySize < 0 || bodySize > 32 * 1024 * 1024 + 16) {
            throw new IOException("request_too_large");
        }
        // GET and HEAD must declare no body, so executeRequest sends no output for them.
        if ((method.equals("GET") || method.equals("HEAD")) && bodySize != 0) {
            throw new IOException("invalid_get_body");
        }
        
        String transfer = UUID.randomUUID().toString();
        // The generation is captured here, so a rotateSession after this point makes
        // executeRequest refuse the transfer.
        synchronized (store) {
            pendingRequests.put(transfer, new PendingRequest(path, method, message.optJSONObject("headers"), bodySize, generation));
        }
        return transfer;
    }
    
    public final void cancelRequest(String transfer) {
        // Marking cancelled lets an executeRequest in progress stop at its next check; removal
        // also frees a slot under the 16-transfer limit.
        PendingRequest request = pendingRequests.remove(transfer);
        if (request != null) {
            request.cancelled = true;
        }
        
        PendingResponse response = responses.remove(transfer);
        if (request != null || response != null) {
            // Teardown runs on the executor instead of the calling thread; nothing is scheduled
            // for an unknown transfer id.
            executor.execute(new TaskRunnable(14, request, response));
        }
    }
    
    public final void rotateSession() throws NoSuchAlgorithmException {
        synchronized (store) {
            // Bumping the generation and deleting the stored session under one lock voids every
            // request created and every connection opened before this call.
            generation++;
            ((KeystoreVault) store.value).delete("native:session");
        }
    }
    
    public final HttpsURLConnection openConnection(String path, String method) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        URL url = new URL("https://app.example" + PairingLinkValidator.normalize(path));
        HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
        // Redirects are not followed, so any 3xx reaches the caller as is.
        connection.setInstanceFollowRedirects(false);
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(45000);
        connection.setRequestMethod(method);
        connection.setRequestProperty("User-Agent", "App-Android/5.1.11 (core 4.1.34)");
        connection.setRequestProperty("Origin", "https://app.example");
        connection.setRequestProperty("Sec-Fetch-Site", "same-origin");
        connection.setRequestProperty("Accept", "application/json");
        connection.setRequestProperty("Cache-Control", "no-store");
        
        String session;
        // Reading the session and recording it with the generation under one lock gives a
        // consistent snapshot for isSessionChanged, storeCookies and clearStaleSession.
        synchronized (store) {
            session = ((KeystoreVault) store.value).read("native:session");
            sessionByConnection.put(connection, session);
            generationByConnection.put(connection, generation);
        }
        
        if (session != null) {
            connection.setRequestProperty("Cookie", "__Host-dark_session=" + session);
        }
        return connection;
    }
    
    public final void storeCookies(HttpsURLConnection connection) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        synchronized (store) {
            // A connection opened before the last rotation never writes cookies.
            if (!Objects.equals(generationByConnection.get(connection), generation)) {
                return;
            }
            
            String path = connection.getURL().getPath();
            // Successful session-issuing endpoints may set a cookie even if the session changed meanwhile
            Set<String> sessionIssuingPaths = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
                    "/api/auth/call/verify", "/api/auth/recovery/call/verify", "/api/devices/pairing/claim")));
            // Returns early only when the session changed since the connection opened and the
            // response is not a 2xx from a listed path. Example: a 200 from the pairing claim path
            // is stored after a change; a 200 from another path is ignored.
            if ((connection.getResponseCode() < 200 || connection.getResponseCode() >= 300 || !sessionIssuingPaths.contains(path))
                    && isSessionChanged(connection)) {
                return;
            }
            
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                // The status line appears under a null key, hence the null check; the name match
                // ignores case.
                if (header.getKey() != null && "set-cookie".equalsIgnoreCase(header.getKey())) {
                    for (String value : header.getValue()) {
                        // Keeps only the name=value part before the first semicolon.
                        String cookie = value.split(";", 2)[0].trim();
                        if (!cookie.startsWith("__Host-dark_session=")) {
                            continue;
                        }
                        
                        String session = cookie.substring("__Host-dark_session=".length());
                        // An empty session value acts as a logout: the generation is bumped and
                        // the stored session deleted.
                        if (session.isEmpty()) {
                            rotateSession();
                            continue;
                        }
                        
                        // Only 16 to 4096 letters, digits, underscores, dots or hyphens are
                        // stored; anything else aborts with an exception.
                        if (!session.matches("[A-Za-z0-9_.-]{16,4096}")) {
                            throw new IOException("session_cookie_invalid");
                        }
                        
                        ((KeystoreVault) store.value).write("native:session", session);
                    }
                }
            }
        }
    }
    
    /**
     * Deletes the stored session after a 401 only if no rotation happened and it is still the
     * session this connection sent, so a newer one obtained meanwhile survives; returns whether it
     * deleted.
     */
    public final boolean clearStaleSession(HttpsURLConnection connection) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        synchronized (store) {
            if (!Objects.equals(generationByConnection.get(connection), generation)) {
                return false;
            }
            
            if (!Objects.equals(sessionByConnection.get(connection), ((KeystoreVault) store.value).read("native:session"))) {
                return false;
            }
            
            ((KeystoreVault) store.value).delete("native:session");
            return true;
        }
    }
    
    public final JSONObject executeRequest(String transfer) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        PendingRequest request = pendingRequests.get(transfer);
        if (request == null) {
            ErrorLogger.log("request_not_found");
            return null;
        }
        
        HttpsURLConnection connection = null;
        int status = 0;
        try {
            // The second attempt exists only for the 401 retry below; each attempt first rechecks
            // the request's generation.
            for (int attempt = 0; attempt < 2; attempt++) {
                checkGeneration(request.generation);
                
                connection = openConnection(request.path, request.method);
                synchronized (request) {
                    // Storing the connection and checking cancelled in one locked block means a
                    // cancel either already happened, stopping here before sending, or finds the
                    // connection set.
                    request.connection = connection;
                    if (request.cancelled) {
                        throw new IOException("request_cancelled");
                    }
                }
                
                if (request.headers != null) {
                    // Only these five caller headers are forwarded; any others are ignored.
                    for (String name : Arrays.asList("content-type", "accept", "cache-control", "idempotency-key", "x-dark-e2ee")) {
                        if (request.headers.has(name)) {
                            connection.setRequestProperty(name, request.headers.getString(name));
                        }
                    }
                }
                
                synchronized (request) {
                    // Executing before all declared chunks arrived fails here.
                    if (request.body.size() != request.bodySize) {
                        throw new IOException("request_body_incomplete");
                    }
                    
                    // POST and PUT always stream a body, even an empty one, in fixed-length mode
                    // so the declared size is sent.
                    if (request.bodySize > 0 || request.method.equals("POST") || request.method.equals("PUT")) {
                        connection.setDoOutput(true);
                        connection.setFixedLengthStreamingMode(request.bodySize);
                        try (OutputStream output = connection.getOutputStream()) {
                            request.body.writeTo(output);
                        }
                    }
                }
                
                // getResponseCode sends the request and waits; a rotation during that wait is
                // caught by the second generation check.
                status = connection.getResponseCode();
                checkGeneration(request.generation);
                
                // A 401 caused by a session change in the meantime is retried once, for safe methods only
                if (status != 401 || attempt != 0 || !isSessionChanged(connection)) {
                    // Example: a first-attempt 401 whose cookie differs from the now-stored
                    // session loops again with the new cookie; a 401 with the same session is
                    // returned.
                    break;
                }
                if (!request.method.equals("GET") && !request.method.equals("HEAD")) {
                    throw new IOException("session_changed");
                }
                connection.disconnect();
            }
            
            // The request body is no longer needed once a response arrived, so its buffer is
            // cleared.
            request.body.reset();
            synchronized (request) {
                // A transfer cancelled while awaiting the response stores no cookies.
                if (request.cancelled) {
                    throw new IOException("request_cancelled");
                }
                storeCookies(connection);
            }
            
            // clearStaleSession removes the rejected session only if it is still current.
            if (status == 401) {
                clearStaleSession(connection);
            }
            
            JSONObject headers = new JSONObject();
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                // Set-Cookie is withheld from the caller; other names are lowercased and repeated
                // values joined with a comma and space.
                if (header.getKey() != null && !header.getKey().equalsIgnoreCase("set-cookie")) {
                    headers.put(header.getKey().toLowerCase(Locale.ROOT), String.join(", ", header.getValue()));
                }
            }
            
            // Statuses from 400 read the error stream, which can be null; an empty stream is used
            // instead so readResponseChunk reports eof at once.
            InputStream input = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (input == null) {
                input = new ByteArrayInputStream(new byte[0]);
            }
            
            long contentLength = connection.getContentLengthLong();
            // An unknown length is -1 and passes; readResponseChunk enforces the same limit while
            // reading.
            if (contentLength > 32 * 1024 * 1024 + 16) {
                throw new IOException("response_too_large");
            }
            
            synchronized (request) {
                // A transfer cancelled meanwhile has its stream closed rather than parked.
                if (request.cancelled) {
                    input.close();
                    throw new IOException("request_cancelled");
                }
                responses.put(transfer, new PendingResponse(connection, input));
            }
            
            return new JSONObject()
                    .put("transfer", transfer)
                    .put("status", status)
                    .put("headers", headers);
        } catch (Exception exception) {
            // On any failure the connection is dropped before rethrowing.
            if (connection != null) {
                connection.disconnect();
            }
            throw exception;
        } finally {
            // Runs in every outcome, so the body can no longer be appended and the transfer cannot
            // execute again.
            pendingRequests.remove(transfer);
        }
    }
    
    public final boolean hasSession() throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        synchronized (store) {
            return ((KeystoreVault) store.value).read("native:session") != null;
        }
    }
    
    public final JSONObject fetchPushNotifications() throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        // The empty body gives size 0, so the GET passes createRequest's body rule and the append
        // step is skipped.
        byte[] body = new byte[0];
        String transfer = createRequest(
                new JSONObject()
                        .put("path", "/api/push/notification-event")
                        .put("method", "GET")
                        .put("size", body.length)
                        .put("headers", new JSONObject().put("content-type", "application/json"))
        );
        
        try {
            if (body.length > 0) {
                appendRequestBody(transfer, Base64.getEncoder().encodeToString(body));
            }
            
            JSONObject response = executeRequest(transfer);
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            JSONObject chunk;
            do {
                chunk = readResponseChunk(transfer);
                if (chunk.getBoolean("eof")) {
                    int status = response.getInt("status");
                    // Status is judged only at eof: 204 yields null, other non-2xx statuses throw
                    // with the code, and a 2xx body is parsed as UTF-8 JSON.
                    if (status == 204) {
                        return null;
                    }
                    if (status < 200 || status >= 300) {
                        throw new IOException("http_" + status);
                    }
                    return new JSONObject(content.toString(StandardCharsets.UTF_8.name()));
                }
                
                content.write(Base64.getDecoder().decode(chunk.getString("data")));
            } while (content.size() <= 2 * 1024 * 1024);
            
            throw new IOException("json_response_too_large");
        } finally {
            // Cancelling in every outcome removes the response entry, even after a normal eof.
            cancelRequest(transfer);
        }
    }
    
    /**
     * Reads at most 196,608 bytes per call, whose base64 is exactly 262,144 characters, under the
     * response lock so concurrent readers of one transfer do not interleave; an unknown transfer
     * is logged and yields null.
     */
    public final JSONObject readResponseChunk(String transfer) throws IOException, JSONException {
        PendingResponse response = responses.get(transfer);
        if (response == null) {
            ErrorLogger.log("response_not_found");
            return null;
        }
        
        try {
            synchronized (response) {
                byte[] buffer = new byte[192 * 1024];
                int size = response.stream.read(buffer);
                // At eof the transfer is cancelled and an eof marker with empty data returned.
                if (size == -1) {
                    cancelRequest(transfer);
                    return new JSONObject().put("eof", true).put("data", "");
                }
                
                response.bytesRead += size;
                // The running total is capped at 33,554,448 bytes, covering responses without a
                // declared length.
                if (response.bytesRead > 32 * 1024 * 1024 + 16) {
                    cancelRequest(transfer);
                    throw new IOException("response_too_large");
                }
                
                return new JSONObject()
                        .put("eof", false)
                        .put("data", Base64.getEncoder().encodeToString(Arrays.copyOf(buffer, size)));
            }
        } catch (Exception exception) {
            // Any failure cancels the transfer before rethrowing, so a broken response does not
            // stay in responses.
            cancelRequest(transfer);
            throw exception;
        }
    }
    
    /**
     * A stale generation raises the same error as a cancellation.
     */
    public final void checkGeneration(long generation) throws IOException {
        synchronized (store) {
            if (generation != this.generation) {
                throw new IOException("request_cancelled");
            }
        }
    }
    
    /**
     * Compares the session sent on this connection with the stored one; both null counts as
     * unchanged.
     */
    public final boolean isSessionChanged(HttpsURLConnection connection) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        synchronized (store) {
            return !Objects.equals(sessionByConnection.get(connection), ((KeystoreVault) store.value).read("native:session"));
        }
    }
}
