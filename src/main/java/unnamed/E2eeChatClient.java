/*
 * Signs a device in to an end-to-end encrypted messaging server, keeps that device's key identity
 * loaded and registered, and encrypts, sends, decrypts and caches messages, files and avatars.
 * handleRequest dispatches named UI calls. Most calls go through post and request, which frame
 * JSON over proxyRequest's chunked native transport and turn non-2xx replies into
 * HttpStatusException codes. Before any work with message keys, ensureDeviceIdentity loads the
 * local identity, and fetchConversationContext checks the server's key-log hash chain and pins
 * peer keys in keyStore. userId and deviceId are joined by ownerKey to partition every cache and
 * to stop long work when the account changes; applyDeviceCredentials and logout reset the shared
 * identity and cache fields.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

import javax.crypto.AEADBadTagException;
import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import su.dordevex.messenger.DarkApplication;

/**
 * userId, deviceId, syncOwner, syncState and lastSyncMillis are volatile and the caches are
 * concurrent maps. profile, deviceIdentity, deviceKeyRecord, pendingIdentity and fullLossRecovery
 * are plain fields. fetchConversationContext is the only method synchronized on the instance.
 */
public final class E2eeChatClient {

    public final DarkApplication app;
    /**
     * Sealed SQLite record cache addressed by owner, kind and id. Every call here passes
     * ownerKey(), so one account's views, outbox, messages, attachments, drafts, previews, profile
     * and chat list stay apart from another's.
     */
    public final CacheDatabase cacheDb;
    /**
     * Encrypted attachment store. fetch takes owner, chat, file id, expected size, ciphertext
     * digest and a loader. It is called after an upload with the fresh ciphertext and again when
     * an attachment is downloaded.
     */
    public final AttachmentCache fileCache;
    /**
     * Holds the verified key-log checkpoint, the device keys pinned per conversation and the
     * db:seen replay markers. A pinned entry with pending set blocks decryption and rewrapping for
     * that sender.
     */
    public final KeyLogStore keyStore;
    /**
     * Local state of the account recovery vault: the pending setup, the phrase notice, the active
     * vault and the vault identity. Each is addressed through RecoveryVaultStore.keyFor with the
     * user id.
     */
    public final RecoveryVaultStore recoveryStore;
    /**
     * Phone-call login flow whose saved state is read and rewritten under SessionHub.challengeLock
     * by authenticate and handleRequest.
     */
    public final SessionHub phoneLoginFlow;
    /**
     * Maps a message id to the rewrap wire the server holds for the recovery vault identity.
     * prefetchRecoveryKeys fills it. decryptMessage and rewrapHistory use an entry only when the
     * vault identity is the source. applyDeviceCredentials clears it.
     */
    public final ConcurrentHashMap<String, String> rewrapCache = new ConcurrentHashMap<>();
    /**
     * Set with compare-and-set in startRecoveryBackup, so no second backup task is dispatched
     * while it stays true.
     */
    public final AtomicBoolean syncRunning = new AtomicBoolean();
    /**
     * Start of the throttle window that startRecoveryBackup compares with the current time for
     * syncOwner. applyDeviceCredentials zeroes it so a new account is not throttled.
     */
    public volatile long lastSyncMillis;
    /**
     * Owner key that the throttle window belongs to. ownerKey() always contains a colon, so the
     * empty default never matches a real owner.
     */
    public volatile String syncOwner = "";
    /**
     * Latest backup status snapshot. publishSyncState replaces it as a whole, and refreshState and
     * acknowledgeRecoveryPhrase return it to the UI.
     */
    public volatile JSONObject syncState = new JSONObject();

    /**
     * Profile of the signed-in user. restoreStoredSession only adopts a saved profile whose
     * user_id equals userId. refreshState overwrites it with user_id and device_id forced to the
     * session values.
     */
    public JSONObject profile;
    /**
     * Server echo of the device-key registration. When both this field and deviceIdentity are set,
     * ensureDeviceIdentity returns at once. Both are cleared on new credentials and on logout.
     */
    public JSONObject deviceKeyRecord;
    /**
     * Local identity including its private part, as returned by loadIdentity. Its deviceId is the
     * hash of its public signing and agreement keys.
     */
    public JSONObject deviceIdentity;
    /**
     * Keys made for a pairing claim. They stay in memory, and across restarts through
     * native:flutter-pending-record, until a claim succeeds, so a retried claim registers the same
     * keys.
     */
    public JSONObject pendingIdentity;
    /**
     * True when the server lists the current device under the full_loss_recovery_web name.
     * toMessageJson then reports a pending history key as unavailable.
     */
    public boolean fullLossRecovery;
    /**
     * Account and auth-device ids of the session; empty means signed out. rewrapHistory and
     * prefetchRecoveryKeys capture ownerKey() and compare it again later, which is why these are
     * volatile.
     */
    public volatile String userId = "";
    public volatile String deviceId = "";

    /**
     * Last context that passed every check in fetchConversationContext, per chat. The messages
     * handler reads its send flags. Entries are dropped on device deletion, group invites,
     * recovery acknowledgement, invalidation and new credentials.
     */
    public final ConcurrentHashMap<String, JSONObject> contextCache = new ConcurrentHashMap<>();

    public E2eeChatClient(DarkApplication app)
            throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException,
            NoSuchAlgorithmException, UnrecoverableKeyException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException, JSONException {
        // Only local state is read during construction. restoreStoredSession fills ids and profile
        // from storage, and no network call is made until a handler needs one.
        this.app = app;
        cacheDb = new CacheDatabase(app, app.store);
        fileCache = app.attachmentCache;
        keyStore = new KeyLogStore(new AppSettingsHolder(app));
        recoveryStore = new RecoveryVaultStore(new RecoverySettingsHolder(app), new DeferredProvider(8, this));
        phoneLoginFlow = new SessionHub(
                new AppSettingsHolder(app),
                new ServiceBindings(3, this, app),
                new DispatchHolder(this, app, 21, false),
                2
        );
        restoreStoredSession();
    }

    /**
     * Accepts an image of 1 byte to 2 MiB whose sniffed type is JPEG, PNG or WebP and whose header
     * gives both sides between 1 and 4096 pixels. Anything else is reported as media_type_invalid.
     * Downloaded and record-cached avatars both pass through here.
     */
    public static void validateImage(byte[] bytes) throws GeneralSecurityException {
        if (bytes.length < 1 || bytes.length > 2 * 1024 * 1024 ||
                !Arrays.asList("image/jpeg", "image/png", "image/webp").contains(MediaMimeUtils.detectMimeType(bytes))) {
            SecurityErrors.report("media_type_invalid");
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode reads the header without allocating pixels. When the bytes cannot
        // be decoded, BitmapFactory leaves outWidth and outHeight at -1, which the range check
        // rejects. A 5000 by 100 PNG fails on width.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        if (options.outWidth < 1 || options.outHeight < 1 ||
                options.outWidth > 4096 || options.outHeight > 4096) {
            SecurityErrors.report("media_type_invalid");
        }
    }

    /**
     * Turns an exception into a short code for the UI. AEAD tag failures are matched first,
     * because their library message is free text. Other messages pass only when they are 1 to 100
     * lowercase letters, digits or underscores: history_key_pending survives, while "Bad input"
     * becomes operation_failed.
     */
    public static String errorCode(Exception exception) {
        if (exception instanceof AEADBadTagException) {
            return "cipher_auth_failed";
        }
        String message = exception.getMessage();
        if (message != null && message.matches("[a-z_0-9]{1,100}")) {
            return message;
        }
        return "operation_failed";
    }

    /**
     * True when any entry in the document's envelopes array names targetDeviceId as its
     * recipient_device_id. A document without an envelopes array throws JSONException.
     */
    public static boolean hasEnvelopeFor(String targetDeviceId, JSONObject document) throws JSONException {
        JSONArray envelopes = document.getJSONArray("envelopes");
        for (int index = 0; index < envelopes.length(); index += 1) {
            if (targetDeviceId.equals(envelopes.getJSONObject(index).optString("recipient_device_id"))) {
                return true;
            }
        }
        return false;
    }

    public static JSONObject parseJsonOrNull(String raw) throws JSONException {
        return raw == null ? null : new JSONObject(raw);
    }

    /**
     * Rebuilds a public P-256 JWK from only x and y, so private fields never reach the hash.
     * Signing keys get key_ops verify and agreement keys an empty list. ensureDeviceIdentity and
     * listOwnIdentities hash these rebuilt keys to derive device ids, so this field set decides
     * whether a derived id equals a registered one.
     */
    public static JSONObject toPublicJwk(JSONObject source, boolean signingKey) throws JSONException {
        return new JSONObject().put("kty", "EC").put("crv", "P-256")
                .put("x", source.get("x")).put("y", source.get("y")).put("ext", true)
                .put("key_ops", signingKey ? new JSONArray().put("verify") : new JSONArray());
    }

    /**
     * Saves a server result under kind view and id resource:target with a saved_at time. The
     * cachedView handler reads it back without a network call.
     */
    public final void cacheView(String resource, String target, JSONObject data)
            throws InvalidKeyException, KeyStoreException, NoSuchAlgorithmException,
            UnrecoverableKeyException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException, JSONException {
        cacheDb.putRecord(ownerKey(), "view", resource + ":" + target,
                new JSONObject().put("data", data).put("saved_at", System.currentTimeMillis()));
    }

    /**
     * Runs one JSON call over proxyRequest and returns the parsed body on 2xx. Any other reply
     * throws HttpStatusException with a snake-case code, the status and a retry time derived from
     * the response headers. A null body sends zero bytes, which the GET of /api/profile/me in
     * refreshState relies on.
     */
    public final JSONObject request(String path, String method, JSONObject body, JSONObject headers,
                                    boolean retryOnUnauthorized)
            throws IOException, GeneralSecurityException, JSONException, HttpStatusException {
        byte[] payload = body == null ? new byte[0] : body.toString().getBytes(StandardCharsets.UTF_8);
        JSONObject response = proxyRequest(path, method, headers, payload);
        int status = response.getInt("status");
        // A stale session is renewed once for the read-only endpoints before the request is repeated.
        if (status == 401 && retryOnUnauthorized) {
            if (Arrays.asList("/api/profile/me", "/api/devices/list", "/api/chats/list", "/api/chat/messages",
                    "/api/e2ee/device-key", "/api/e2ee/conversation-context", "/api/e2ee/recovery-vault",
                    "/api/e2ee/recovery-message-keys").contains(path)) {
                // restoreCredential logs in again with the stored device credential. The repeat
                // passes false, so a second 401 is returned as an error instead of looping.
                restoreCredential();
                return request(path, method, body, headers, false);
            }
        }
        String text = response.getString("body");
        JSONObject responseHeaders = response.optJSONObject("headers");
        long receivedAt = System.currentTimeMillis();
        JSONObject parsed;
        try {
            // An empty body counts as an empty object, so a bodiless success reply still parses.
            if (text.isEmpty()) {
                parsed = new JSONObject();
            } else {
                parsed = new JSONObject(text);
            }
        } catch (Exception exception) {
            // A body that is not JSON gives server_response_invalid on 2xx, and otherwise a code
            // built from the status with the http_ prefix.
            String code = status >= 200 && status < 300 ? "server_response_invalid"
                    : StringConcat.prefixed(status, "http_");
            long retryAt = HttpStatusException.retryAt(responseHeaders, receivedAt);
            throw new HttpStatusException(retryAt, code, status);
        }
        if (status >= 200 && status < 300) {
            return parsed;
        }
        // The server's error string becomes the code only if it passes the same snake-case rule
        // errorCode uses. A 429 with error "Too Many", or with a non-string error, falls back to
        // the status-based http_ code.
        Object error = parsed.opt("error");
        String code;
        if (error instanceof String) {
            code = (String) error;
        } else {
            code = StringConcat.prefixed(status, "http_");
        }
        String safeCode = !code.matches("[a-z_0-9]{1,100}") ? StringConcat.prefixed(status, "http_") : code;
        long retryAt = HttpStatusException.retryAt(responseHeaders, receivedAt);
        throw new HttpStatusException(retryAt, safeCode, status);
    }

    /**
     * Joins a public identity record with the private keys stored under identity: plus its
     * nativePrivateRef. It then checks that the record's deviceId is the hash of its own public
     * signing and agreement keys, so a record cannot claim another device id. A missing private
     * entry or a hash mismatch is reported.
     */
    public final JSONObject loadIdentity(JSONObject record) throws IOException, GeneralSecurityException, JSONException {
        String privateText = app.store.read("identity:" + record.getString("nativePrivateRef"));
        if (privateText == null) {
            SecurityErrors.report("e2ee_private_key_missing");
            return null;
        }
        JSONObject identity = E2eeCrypto.copyJson(record).put("private", new JSONObject(privateText));
        String expected = E2eeCrypto.hashJson(new JSONObject().put("sign", identity.get("signPublicJwk"))
                .put("dh", identity.get("dhPublicJwk")));
        if (!identity.getString("deviceId").equals(expected)) {
            SecurityErrors.report("device_id_key_mismatch");
            return null;
        }
        return identity;
    }

    /**
     * Logs the device in with its stored credential and, on success, sets userId and deviceId from
     * the returned session. Two record kinds are read. v1 holds the device key encrypted under an
     * AndroidKeyStore AES key. v2 points to a sealed entry in app.store. A rejection from the
     * server sets a persistent flag that blocks further attempts until applyDeviceCredentials
     * clears it.
     */
    public final void restoreCredential() throws IOException, GeneralSecurityException, JSONException,
            HttpStatusException {
        JSONObject record = parseJsonOrNull(app.store.read("ls:dark_device_credential"));
        if (record == null) {
            SecurityErrors.report("trusted_device_not_found");
            return;
        }
        KeystoreVault store = app.store;
        JSONObject credential;
        // v1 record: the device key is AES-GCM ciphertext with its IV, opened with the device
        // protection key kept in AndroidKeyStore.
        if ("android_keystore_device_v1".equals(record.optString("kind"))) {
            if (!"android_keystore_device_v1".equals(record.getString("kind")) || record.getInt("version") != 1) {
                ArgumentChecks.fail("system_protection_record_invalid");
                return;
            }
            String storedUserId = record.getString("userId");
            String storedDeviceId = record.getString("deviceId");
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            KeyStore androidKeyStore = KeyStore.getInstance("AndroidKeyStore");
            // The AndroidKeyStore provider must be loaded, with a null parameter, before its
            // aliases can be queried.
            androidKeyStore.load(null);
            if (!androidKeyStore.containsAlias("DARK.auth.device.v1")) {
                StateChecks.fail("device_protection_key_missing");
                return;
            }
            cipher.init(Cipher.DECRYPT_MODE, (SecretKey) androidKeyStore.getKey("DARK.auth.device.v1", null),
                    new GCMParameterSpec(128, Base64.decode(record.getString("iv"), Base64.DEFAULT)));
            // Kind, user id and device id are bound as associated data. Ciphertext copied into a
            // record for another user or device fails the GCM tag check with AEADBadTagException.
            String associatedData = "android_keystore_device_v1:" + storedUserId + ":" + storedDeviceId;
            Charset charset = StandardCharsets.UTF_8;
            cipher.updateAAD(associatedData.getBytes(charset));
            byte[] plain = cipher.doFinal(Base64.decode(record.getString("ciphertext"), Base64.DEFAULT));
            try {
                credential = new JSONObject().put("userId", storedUserId).put("deviceId", storedDeviceId)
                        .put("deviceKey", new String(plain, charset));
            } finally {
                // The decrypted bytes are zeroed once the String is built. The String copy itself
                // cannot be wiped.
                Arrays.fill(plain, (byte) 0);
            }
        } else {
            // Any other record must be kind v2 with version 2. Its secret lives in app.store under
            // native:device-credential: plus the reference.
            if (!"android_keystore_device_v2".equals(record.optString("kind")) || record.optInt("version") != 2) {
                ArgumentChecks.fail("system_protection_record_invalid");
                return;
            }
            String credentialRef = record.getString("nativeCredentialRef");
            // The reference must be 36 lowercase hex-or-dash characters, the shape of the UUID
            // applyDeviceCredentials writes, before it is used in a storage key.
            if (!credentialRef.matches("[a-f0-9-]{36}")) {
                ArgumentChecks.fail("system_protection_record_invalid");
                return;
            }
            String sealed = store.read("native:device-credential:".concat(credentialRef));
            if (sealed == null) {
                StateChecks.fail("device_protection_key_missing");
                return;
            }
            credential = new JSONObject(sealed);
            // The sealed entry must name the same user and device as the record that points to it.
            if (!credential.getString("userId").equals(record.getString("userId"))
                    || !credential.getString("deviceId").equals(record.getString("deviceId"))) {
                ArgumentChecks.fail("system_protection_record_invalid");
                return;
            }
        }
        // Once the server has rejected this credential, no further login is tried.
        if ("true".equals(app.store.read("ls:dark-credential-rejected"))) {
            SecurityErrors.report("trusted_device_not_found");
            return;
        }
        JSONObject session;
        try {
            session = request("/api/auth/device/login", "POST",
                    new JSONObject().put("user_id", credential.getString("userId"))
                            .put("device_id", credential.getString("deviceId"))
                            .put("device_key", credential.getString("deviceKey")),
                    new JSONObject().put("content-type", "application/json"), false);
        } catch (Exception exception) {
            // Only errors that CredentialErrors.isRejection accepts set the flag. Network and
            // other failures are rethrown without blocking later attempts.
            if (CredentialErrors.isRejection(errorCode(exception))) {
                app.store.write("ls:dark-credential-rejected", "true");
            }
            throw exception;
        }
        // The session is adopted only if it is for exactly the stored user and device. Adopting it
        // also clears the signed-out flag.
        if (credential.getString("userId").equals(session.getString("user_id"))
                && credential.getString("deviceId").equals(session.getString("device_id"))) {
            userId = session.getString("user_id");
            deviceId = session.getString("device_id");
            app.store.delete("ls:dark-android-signed-out");
            return;
        }
        SecurityErrors.report("auth_owner_mismatch");
    }

    /**
     * Starts the recovery backup task on the app executor and publishes the running state first.
     * Because the time test runs before compare-and-set, a throttled call leaves syncRunning
     * untouched. The user id and owner key are captured here and passed to the task.
     */
    public final void startRecoveryBackup() {
        String owner = ownerKey();
        String currentUserId = userId;
        // Runs at most once per hour per owner, and never twice at the same time.
        if (owner.equals(syncOwner) && System.currentTimeMillis() - lastSyncMillis < 3600000L
                || !syncRunning.compareAndSet(false, true)) {
            return;
        }
        publishSyncState(owner, "running", 0);
        app.executor.execute(new DispatchTask(this, currentUserId, owner, 7));
    }

    /**
     * Encrypts and sends one text message, then merges the result into the chat's cached message
     * list. The sealed request body is saved in the outbox under clientId before sending and
     * deleted only after the server confirms. A failed send can then be retried with the identical
     * body and idempotency key. Checked exceptions escape through rethrowUnchecked.
     */
    public final JSONObject sendMessage(String chatId, String text, String quoteId, String clientId,
                                        String attachmentId) {
        try {
            requireSession();
            boolean hasContent = false;
            int length = text.length();
            // The text needs at least one non-whitespace code point. Stepping by charCount keeps
            // surrogate pairs whole.
            for (int index = 0; index < length; ) {
                int codePoint = text.codePointAt(index);
                if (!Character.isWhitespace(codePoint)) {
                    hasContent = true;
                    break;
                }
                index += Character.charCount(codePoint);
            }
            // Text over 2000 characters is allowed only for a file descriptor, which starts with
            // the dark_file key. A 2500-character plain message is rejected.
            if (!hasContent || text.length() > 2000 && !text.startsWith("{\"dark_file\"")) {
                SecurityErrors.report("invalid_message_length");
                return null;
            }
            // clientId also serves as outbox id and idempotency key, so it must be 36 hex-or-dash
            // characters.
            if (!clientId.matches("[a-fA-F0-9-]{36}")) {
                SecurityErrors.report("client_id_invalid");
                return null;
            }
            // Re-establishes the transport session from the stored credential when the messenger
            // has none.
            if (!app.messenger.hasSession()) {
                restoreCredential();
            }
            JSONObject pending = cacheDb.getRecord(ownerKey(), "outbox", clientId);
            JSONObject body;
            // A retry with a known clientId must carry the same chat, text and quote. The stored
            // ciphertext is then resent unchanged under the same idempotency key.
            if (pending != null) {
                if (!chatId.equals(pending.getString("chat")) || !text.equals(pending.getString("text"))
                        || !quoteId.equals(pending.optString("quote"))) {
                    SecurityErrors.report("outbox_conflict");
                    return null;
                }
                body = pending.getJSONObject("body");
            } else {
                JSONObject context = fetchConversationContext(chatId);
                // Missing flags default to true. Without recovery readiness the send throws
                // recipient_key_backup_required, or account_key_backup_required when the current
                // account's own backup is what is missing.
                if (!context.optBoolean("recovery_ready", true)) {
                    throw new GeneralSecurityException(context.optBoolean("current_account_recovery_ready", true)
                            ? "recipient_key_backup_required" : "account_key_backup_required");
                }
                if (!context.optBoolean("send_ready", true)) {
                    SecurityErrors.report("recipients_unavailable");
                    return null;
                }
                JSONArray recipients = new JSONArray();
                JSONArray devices = context.getJSONArray("devices");
                boolean hasPeer = false;
                // Every device in the verified context becomes a recipient, keyed by crypto device
                // id and agreement key, and this includes the user's own devices. hasPeer records
                // whether any device belongs to another user.
                for (int index = 0; index < devices.length(); index += 1) {
                    JSONObject device = devices.getJSONObject(index);
                    hasPeer |= !userId.equals(device.getString("user_id"));
                    recipients.put(new JSONObject().put("deviceId", device.get("crypto_device_id"))
                            .put("dhPublicJwk", device.get("agreement_key")));
                }
                // A direct chat with no device of the other participant is refused, because every
                // recipient would belong to this account.
                if (context.optString("chat_type").equals("direct") && !hasPeer) {
                    SecurityErrors.report("recipients_unavailable");
                    return null;
                }
                // The text is sealed for chat, key epoch and clientId with this device's identity.
                // It carries the key-log size and root the context was verified against.
                JSONObject sealed = E2eeCrypto.encryptTextMessage(text, chatId, context.getLong("key_epoch"), clientId,
                        deviceIdentity, recipients,
                        new JSONObject().put("size", context.get("key_log_size"))
                                .put("root", context.get("key_log_root")));
                // Protocol version 3 is declared in the body and again in the request header. An
                // empty quoteId is sent as JSON null, and attachment_id is added only for file
                // messages.
                body = new JSONObject().put("conversation_id", chatId).put("text", sealed.get("wire"))
                        .put("client_message_id", clientId).put("sender_device_id", deviceIdentity.get("deviceId"))
                        .put("e2ee_version", 3).put("key_epoch", context.get("key_epoch"))
                        .put("quote_message_id", quoteId.isEmpty() ? JSONObject.NULL : quoteId);
                if (!attachmentId.isEmpty()) {
                    body.put("attachment_id", attachmentId);
                }
                // Written before the network call, so a crash or failure leaves an outbox item
                // that retryOutbox can resend.
                cacheDb.putRecord(ownerKey(), "outbox", clientId,
                        new JSONObject().put("chat", chatId).put("text", text).put("quote", quoteId)
                                .put("body", body));
            }
            JSONObject sent = request("/api/chat/send", "POST", body,
                    new JSONObject().put("content-type", "application/json").put("idempotency-key", clientId)
                            .put("x-dark-e2ee", "3"), false);
            // The server must answer for the same conversation.
            if (!chatId.equals(sent.getString("conversation_id"))) {
                SecurityErrors.report("context_mismatch");
                return null;
            }
            JSONObject cached = cacheDb.getRecord(ownerKey(), "messages", chatId);
            if (cached == null) {
                cached = new JSONObject().put("conversation_id", chatId).put("can_send", true);
            }
            // If the server returns a message list and the identity is loaded, the cache is
            // rebuilt by decrypting that list. Otherwise a local entry is appended unless its id
            // (the server's message_id, or clientId) is already present.
            JSONArray messages = cached.optJSONArray("messages");
            if (messages == null) {
                messages = new JSONArray();
            }
            JSONArray serverMessages = sent.optJSONArray("messages");
            if (serverMessages != null && deviceIdentity != null) {
                messages = new JSONArray();
                for (int index = 0; index < serverMessages.length(); index += 1) {
                    messages.put(toMessageJson(chatId, serverMessages.getJSONObject(index)));
                }
            } else {
                String messageId = sent.optString("message_id", clientId);
                boolean present = false;
                for (int index = 0; index < messages.length(); index += 1) {
                    if (messageId.equals(messages.getJSONObject(index).optString("id"))) {
                        present = true;
                    }
                }
                if (!present) {
                    JSONObject message = new JSONObject().put("id", messageId).put("text", text)
                            .put("sender", "Вы").put("sender_id", userId).put("outgoing", true)
                            .put("status", "verified").put("created_at", Instant.now().toString());
                    // For a file message, the descriptor parsed from the text is cached under the
                    // message id for getAttachment. The shown text becomes the sanitized file
                    // name.
                    if (body.has("attachment_id")) {
                        JSONObject descriptor = new JSONObject(text).getJSONObject("dark_file");
                        cacheDb.putRecord(ownerKey(), "attachment", messageId, descriptor);
                        message.put("text", SessionHub.sanitizeFileName(descriptor.optString("name", "Файл")))
                                .put("attachment", MediaMimeUtils.buildFileInfo(descriptor));
                    }
                    messages.put(message);
                }
            }
            cached.put("messages", messages).put("cached_at", System.currentTimeMillis());
            cacheDb.putRecord(ownerKey(), "messages", chatId, cached);
            // The outbox row is deleted under the cache database lock, and only after a confirmed
            // send; an exception earlier leaves it in place.
            SQLiteOpenHelper database = cacheDb;
            String owner = ownerKey();
            synchronized (database) {
                database.getWritableDatabase()
                        .delete("records", "owner=? AND kind=? AND id=?", new String[]{owner, "outbox", clientId});
            }
            return cached;
        } catch (Throwable throwable) {
            // Checked exceptions are rethrown as they are, without being declared.
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * Re-encrypts the message keys of every chat's history for one target: another trusted device
     * of this account, or the account recovery vault when account_recovery is set. The target is
     * first checked against the local vault or the server's trusted-device list. Each chat is then
     * walked page by page backwards, and rewrapped keys are uploaded in batches of 40. Entries
     * that fail are counted as skipped, not fatal.
     */
    public final JSONObject rewrapHistory(JSONObject target) throws IOException, GeneralSecurityException,
            JSONException, HttpStatusException {
        ensureDeviceIdentity();
        String owner = ownerKey();
        String currentUserId = userId;
        JSONObject identity = deviceIdentity;
        String targetDeviceId = target.getString("target_device_id");
        String targetCryptoId = target.getString("target_crypto_device_id");
        JSONObject targetAgreementKey = target.getJSONObject("target_agreement_key");
        boolean accountRecovery = target.optBoolean("account_recovery");
        // In recovery mode the target must be exactly the locally known vault: the same vault id,
        // crypto id and agreement key, with keys compared in canonical JWK form.
        if (accountRecovery) {
            JSONObject vault = recoveryStore.vaultFor(currentUserId);
            if (!recoveryStore.hasVault(currentUserId) || !targetDeviceId.equals(vault.getString("vault_id"))
                    || !targetCryptoId.equals(vault.getString("crypto_device_id"))
                    || !E2eeCrypto.canonicalJwk(targetAgreementKey)
                    .equals(E2eeCrypto.canonicalJwk(vault.getJSONObject("agreement_key")))) {
                SecurityErrors.report("recovery_vault_owner_mismatch");
                return null;
            }
        } else {
            // Otherwise the target must appear in the server's device list as trusted, with the
            // same auth id, crypto id and agreement key.
            JSONArray devices = post("/api/devices/list", new JSONObject()).getJSONArray("devices");
            boolean trusted = false;
            for (int index = 0; index < devices.length(); index += 1) {
                JSONObject device = devices.getJSONObject(index);
                if (targetDeviceId.equals(device.optString("device_id"))
                        && targetCryptoId.equals(device.optString("e2ee_crypto_device_id"))
                        && E2eeCrypto.canonicalJwk(targetAgreementKey)
                        .equals(E2eeCrypto.canonicalJwk(device.optJSONObject("e2ee_agreement_key")))
                        && "trusted".equals(device.optString("status"))) {
                    trusted = true;
                }
            }
            if (!trusted) {
                SecurityErrors.report("history_proof_invalid");
                return null;
            }
        }
        // Rewrapping to this device's own crypto id is refused.
        if (targetCryptoId.equals(identity.getString("deviceId"))) {
            SecurityErrors.report("history_proof_invalid");
            return null;
        }
        JSONArray chats = post("/api/chats/list", new JSONObject()).getJSONArray("chats");
        JSONObject recipient = new JSONObject().put("deviceId", targetCryptoId).put("dhPublicJwk", targetAgreementKey);
        int chatIndex = 0;
        int stored = 0;
        int skipped = 0;
        chatLoop:
        while (chatIndex < chats.length()) {
            String conversationId = chats.getJSONObject(chatIndex).getString("conversation_id");
            // seen is per chat, so a message that also appears as a quote is rewrapped once.
            HashSet<String> seen = new HashSet<>();
            String beforeMessageId = "";
            while (owner.equals(ownerKey())) {
                // The context is fetched before each page, so sender keys are pinned and the
                // key-log checkpoint is current for this chat.
                fetchConversationContext(conversationId);
                JSONObject query = new JSONObject().put("conversation_id", conversationId).put("read_only", true);
                if (!beforeMessageId.isEmpty()) {
                    query.put("before_message_id", beforeMessageId);
                }
                JSONObject page = post("/api/chat/messages", query);
                if (!conversationId.equals(page.getString("conversation_id"))) {
                    SecurityErrors.report("context_mismatch");
                    return null;
                }
                JSONArray messages = page.getJSONArray("messages");
                JSONArray batch = new JSONArray();
                prefetchRecoveryKeys(messages);
                for (int messageIndex = 0; messageIndex < messages.length(); messageIndex += 1) {
                    // Each message and its embedded quote are both considered. The quote carries
                    // its own id, wire, sender and epoch under the quote_ prefix.
                    for (String prefix : new String[]{"", "quote_"}) {
                        JSONObject message = messages.getJSONObject(messageIndex);
                        String messageId = message.optString(prefix + "message_id");
                        String wire = message.optString(prefix + "text");
                        // Only protocol-3 wires are handled. The JSON document starts after the
                        // 12-character version prefix.
                        if (messageId.isEmpty() || !wire.startsWith("DARK-E2EE-3:") || !seen.add(messageId)) {
                            continue;
                        }
                        try {
                            JSONObject document = new JSONObject(wire.substring(12));
                            // In recovery mode, messages already wrapped for the vault need no
                            // rewrap.
                            if (accountRecovery && hasEnvelopeFor(targetCryptoId, document)) {
                                continue;
                            }
                            String senderId = message.optString(prefix + "sender_crypto_device_id",
                                    document.getString("sender_device_id"));
                            JSONObject sender = keyStore.getDevice(conversationId, senderId);
                            JSONObject signingKey = sender == null ? null : sender.optJSONObject("signing_key");
                            // The sender's signing key must be pinned and not pending a change.
                            // Otherwise the entry is skipped through the catch below.
                            if (signingKey == null || sender.has("pending")) {
                                throw new GeneralSecurityException("sender_key_missing");
                            }
                            String historyRewrap = HistoryProofs.getHistoryRewrap(prefix, message);
                            JSONObject proofKey = HistoryProofs.getSigningKeyFromProof(historyRewrap, keyStore,
                                    conversationId, currentUserId);
                            // By default the current identity opens the message, using the history
                            // rewrap the server attached, if any.
                            JSONObject sourceIdentity = identity;
                            String sourceRewrap = historyRewrap;
                            boolean addressedToCurrent = hasEnvelopeFor(identity.getString("deviceId"), document);
                            if (!addressedToCurrent && historyRewrap.isEmpty()) {
                                // Another local identity or the recovery vault may still hold the message key.
                                boolean addressed = false;
                                for (JSONObject candidate : listOwnIdentities(conversationId)) {
                                    if (hasEnvelopeFor(candidate.getString("deviceId"), document)) {
                                        sourceIdentity = candidate;
                                        addressed = true;
                                        break;
                                    }
                                }
                                if (!addressed) {
                                    JSONObject vaultIdentity = recoveryStore
                                            .read(RecoveryVaultStore.keyFor("identity", currentUserId));
                                    String cachedRewrap = rewrapCache.get(messageId);
                                    // The vault identity can serve only with a rewrap fetched by
                                    // prefetchRecoveryKeys. The proof key is then taken from that
                                    // rewrap.
                                    if (vaultIdentity != null && cachedRewrap != null) {
                                        proofKey = HistoryProofs.getSigningKeyFromProof(cachedRewrap, keyStore,
                                                conversationId, currentUserId);
                                        sourceIdentity = vaultIdentity;
                                        sourceRewrap = cachedRewrap;
                                    }
                                }
                            }
                            long keyEpoch = message.getLong(prefix + "key_epoch");
                            String rewrapped = E2eeCrypto.rewrapHistoryKey(wire, conversationId, keyEpoch,
                                    sourceIdentity, signingKey, recipient, sourceRewrap, proofKey, identity);
                            batch.put(new JSONObject().put("message_id", messageId).put("rewrap_wire", rewrapped));
                        } catch (Exception exception) {
                            // Any failure, such as a missing key or a bad proof, skips only this
                            // entry.
                            skipped++;
                        }
                        // A full batch of 40 is uploaded once the owner is confirmed unchanged.
                        // stored adds the server's stored_count, and a new batch starts.
                        if (batch.length() == 40) {
                            if (!owner.equals(ownerKey())) {
                                SecurityErrors.report("owner_changed");
                                return null;
                            }
                            String path = accountRecovery ? "/api/e2ee/recovery-message-keys"
                                    : "/api/e2ee/history-rewrap";
                            JSONObject upload;
                            if (accountRecovery) {
                                upload = new JSONObject().put("items", batch);
                            } else {
                                upload = new JSONObject().put("target_device_id", targetDeviceId).put("items", batch);
                            }
                            stored = post(path, upload).optInt("stored_count") + stored;
                            batch = new JSONArray();
                        }
                    }
                }
                // Entries left over from the page are flushed before paging on.
                if (batch.length() > 0) {
                    if (!owner.equals(ownerKey())) {
                        SecurityErrors.report("owner_changed");
                        return null;
                    }
                    String path = accountRecovery ? "/api/e2ee/recovery-message-keys" : "/api/e2ee/history-rewrap";
                    JSONObject upload;
                    if (accountRecovery) {
                        upload = new JSONObject();
                    } else {
                        upload = new JSONObject().put("target_device_id", targetDeviceId);
                    }
                    stored = post(path, upload.put("items", batch)).optInt("stored_count") + stored;
                }
                // A page of 500 or more may have older messages. The next request asks for those
                // before this page's first message. If that id equals the previous cursor, the
                // chat counts as done, which stops a server that keeps returning the same page.
                if (messages.length() >= 500) {
                    String oldestId = messages.getJSONObject(0).getString("message_id");
                    if (!oldestId.equals(beforeMessageId)) {
                        beforeMessageId = oldestId;
                        continue;
                    }
                }
                chatIndex++;
                continue chatLoop;
            }
            SecurityErrors.report("owner_changed");
            return null;
        }
        // stored totals the server's stored_count replies; skipped counts entries that failed
        // locally.
        return new JSONObject().put("stored", stored).put("skipped", skipped);
    }

    /**
     * Sends one request through the native messenger. It creates the request with path, method,
     * size and headers, streams the body, executes to get status and headers, then reads Base64
     * chunks until eof. It returns status, the UTF-8 body and the headers. The finally block hands
     * the request id back to cancelRequest on every path, success included.
     */
    public final JSONObject proxyRequest(String path, String method, JSONObject headers, byte[] body)
            throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException,
            NoSuchAlgorithmException, UnrecoverableKeyException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException, JSONException {
        SessionHttpClient client = app.messenger;
        String id = client.createRequest(new JSONObject().put("path", path).put("method", method)
                .put("size", body.length).put("headers", headers));
        try {
            // The body is streamed to the native side in Base64 chunks of 192 KiB.
            for (int offset = 0; offset < body.length; offset += 192 * 1024) {
                client.appendRequestBody(id, java.util.Base64.getEncoder().encodeToString(
                        Arrays.copyOfRange(body, offset, Math.min(body.length, offset + 192 * 1024))));
            }
            JSONObject head = client.executeRequest(id);
            // The bytes are collected first and decoded as UTF-8 once, so a character split across
            // chunks decodes correctly.
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            while (true) {
                JSONObject chunk = client.readResponseChunk(id);
                if (chunk.getBoolean("eof")) {
                    return new JSONObject().put("status", head.getInt("status"))
                            .put("body", content.toString(StandardCharsets.UTF_8.name()))
                            .put("headers", head.optJSONObject("headers"));
                }
                content.write(java.util.Base64.getDecoder().decode(chunk.getString("data")));
            }
        } finally {
            client.cancelRequest(id);
        }
    }

    /**
     * Encrypts a file with a fresh AES-GCM key, uploads the ciphertext to a server slot and checks
     * the server's echo of id, size and digest. It then sends the descriptor, key and nonce
     * included, as an encrypted message through sendMessage, whose chat cache it returns.
     */
    public final JSONObject uploadFile(String chatId, String name, String mime, byte[] bytes, String kind,
                                       JSONObject preview, String quoteId)
            throws IOException, GeneralSecurityException, JSONException, HttpStatusException {
        if (!Arrays.asList("file", "photo", "video", "audio", "video_note").contains(kind)) {
            SecurityErrors.report("file_kind_invalid");
            return null;
        }
        // The plaintext must be 1 byte to 32 MiB.
        if (bytes.length < 1 || bytes.length > 32 * 1024 * 1024) {
            SecurityErrors.report("file_too_large");
            return null;
        }
        requireSession();
        // The slot is sized for the plaintext plus 16 bytes, the GCM tag: a 1000-byte file asks
        // for 1016.
        JSONObject slot = post("/api/files/create", new JSONObject()
                .put("conversation_id", chatId).put("encrypted_size", bytes.length + 16));
        String fileId = slot.getString("file_id");
        String uploadUrl = PathJoiner.join("/api/files/", fileId, "/content");
        // The slot must have a UUID-shaped id, the exact upload path built locally, and a limit no
        // smaller than the encrypted size. The path check keeps the PUT on the expected endpoint.
        if (!fileId.matches("[a-f0-9-]{36}") || !uploadUrl.equals(slot.getString("upload_url"))
                || bytes.length + 16 > slot.getLong("max_encrypted_file_bytes")) {
            SecurityErrors.report("file_slot_invalid");
            return null;
        }
        if (bytes.length < 1 || bytes.length > 32 * 1024 * 1024) {
            SecurityErrors.report("file_too_large");
            return null;
        }
        JSONObject descriptor = new JSONObject()
                .put("v", 1).put("suite", "DARK-A256GCM-FILE-1").put("file_id", fileId)
                .put("chat_id", chatId).put("plaintext_size", bytes.length);
        // Each file gets a new 32-byte key and 12-byte nonce. The key buffer is zeroed once it has
        // been Base64url-encoded into the descriptor.
        byte[] fileKey = E2eeCrypto.randomBytes(32);
        byte[] nonce = E2eeCrypto.randomBytes(12);
        JSONObject encrypted;
        try {
            // The descriptor copy handed to aesGcmCrypt is taken before key, nonce, size and
            // digest are added, and is tagged kind file-object.
            byte[] sealed = E2eeCrypto.aesGcmCrypt(true, fileKey, nonce,
                    E2eeCrypto.copyJson(descriptor).put("kind", "file-object"), bytes);
            // Lowercase hex SHA-256 of the ciphertext. The server must return the same value, and
            // downloadAttachment later passes it to fileCache.fetch.
            StringBuilder digest = new StringBuilder();
            for (byte value : E2eeCrypto.sha256(sealed)) {
                digest.append(String.format(Locale.ROOT, "%02x", value & 0xff));
            }
            descriptor.put("key", E2eeCrypto.toBase64Url(fileKey)).put("nonce", E2eeCrypto.toBase64Url(nonce))
                    .put("encrypted_size", sealed.length).put("ciphertext_sha256", digest.toString());
            encrypted = new JSONObject().put("descriptor", descriptor)
                    .put("ciphertext", E2eeCrypto.toBase64Url(sealed));
        } finally {
            Arrays.fill(fileKey, (byte) 0);
        }
        JSONObject sealedDescriptor = encrypted.getJSONObject("descriptor");
        byte[] ciphertext = E2eeCrypto.fromBase64Url(encrypted.getString("ciphertext"));
        JSONObject upload;
        try {
            upload = proxyRequest(uploadUrl, "PUT", new JSONObject().put("content-type", "application/octet-stream"),
                    ciphertext);
            // A matching upload is handed to fileCache.fetch with the ciphertext under its digest.
            // The buffer is zeroed afterwards whether or not that happened.
            if (upload.getInt("status") >= 200 && upload.getInt("status") < 300) {
                JSONObject uploaded = new JSONObject(upload.getString("body"));
                if (fileId.equals(uploaded.optString("file_id")) &&
                        uploaded.optLong("encrypted_size") == sealedDescriptor.getLong("encrypted_size") &&
                        uploaded.optString("ciphertext_sha256")
                                .equals(sealedDescriptor.getString("ciphertext_sha256"))) {
                    fileCache.fetch(ownerKey(), chatId, fileId, ciphertext.length,
                            sealedDescriptor.getString("ciphertext_sha256"), new DeferredProvider(9, ciphertext));
                }
            }
        } finally {
            Arrays.fill(ciphertext, (byte) 0);
        }
        // The response is checked again outside the try: non-2xx is file_upload_failed, and a
        // mismatched id, size or digest is file_digest_invalid.
        if (upload.getInt("status") < 200 || upload.getInt("status") >= 300) {
            SecurityErrors.report("file_upload_failed");
            return null;
        }
        JSONObject uploaded = new JSONObject(upload.getString("body"));
        if (!fileId.equals(uploaded.getString("file_id")) ||
                uploaded.getLong("encrypted_size") != sealedDescriptor.getLong("encrypted_size") ||
                !uploaded.getString("ciphertext_sha256").equals(sealedDescriptor.getString("ciphertext_sha256"))) {
            SecurityErrors.report("file_digest_invalid");
            return null;
        }
        if (!Arrays.asList("file", "photo", "video", "audio", "video_note").contains(kind)) {
            SecurityErrors.report("file_kind_invalid");
            return null;
        }
        // Display metadata is added only after the digest check. The name is sanitized, and only
        // duration_ms, width and height are copied from preview, as longs.
        sealedDescriptor.put("name", SessionHub.sanitizeFileName(name))
                .put("mime", mime)
                .put("media_kind", kind);
        for (String key : new String[]{"duration_ms", "width", "height"}) {
            if (preview.has(key)) {
                sealedDescriptor.put(key, preview.getLong(key));
            }
        }
        // A fresh client id is used and fileId becomes attachment_id. The JSON starts with the
        // dark_file key, which lets it pass the 2000-character limit in sendMessage.
        return sendMessage(chatId, new JSONObject().put("dark_file", sealedDescriptor).toString(), quoteId,
                UUID.randomUUID().toString(), fileId);
    }

    /**
     * Adopts a session from a login or pairing reply. It saves the device key in a v2 credential
     * record and clears the rejection and signed-out flags. It drops the previous account's
     * identity, context, rewrap and backup-throttle values, then stores the given registration or
     * freshly generated keys. userId is set first so storeIdentity can record who owns the
     * identity.
     */
    public final void applyDeviceCredentials(JSONObject credentials, JSONObject registration)
            throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException,
            NoSuchAlgorithmException, UnrecoverableKeyException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException, JSONException {
        userId = credentials.getString("user_id");
        deviceId = credentials.getString("device_id");
        KeystoreVault store = app.store;
        JSONObject credential = new JSONObject().put("userId", userId).put("deviceId", deviceId)
                .put("deviceKey", credentials.getString("device_key"));
        String credentialUserId = credential.getString("userId");
        String credentialDeviceId = credential.getString("deviceId");
        // A random reference links the public credential record to the sealed secret, in the
        // 36-character shape restoreCredential checks.
        String credentialRef = UUID.randomUUID().toString();
        JSONObject sealedCredential = new JSONObject().put("userId", credentialUserId)
                .put("deviceId", credentialDeviceId).put("deviceKey", credential.getString("deviceKey"));
        store.write(StringConcat.join("native:device-credential:", credentialRef), sealedCredential.toString());
        JSONObject record = new JSONObject().put("kind", "android_keystore_device_v2").put("version", 2)
                .put("userId", credentialUserId).put("deviceId", credentialDeviceId)
                .put("nativeCredentialRef", credentialRef).put("savedAt", System.currentTimeMillis());
        // The public record is written after the secret it points to, so a stored record always
        // names an existing entry.
        app.store.write("ls:dark_device_credential", record.toString());
        app.store.delete("ls:dark-android-signed-out");
        app.store.delete("ls:dark-credential-rejected");
        deviceKeyRecord = null;
        deviceIdentity = null;
        contextCache.clear();
        rewrapCache.clear();
        syncOwner = "";
        syncState = new JSONObject();
        lastSyncMillis = 0L;
        storeIdentity(registration == null ? E2eeCrypto.generateDeviceKeys() : registration);
    }

    /**
     * JSON POST that allows one session renewal on 401 for the read-only paths listed in request.
     * A null body is sent as {}.
     */
    public final JSONObject post(String path, JSONObject body) throws IOException, GeneralSecurityException,
            JSONException, HttpStatusException {
        return request(path, "POST", body == null ? new JSONObject() : body,
                new JSONObject().put("content-type", "application/json"), true);
    }

    /**
     * Returns the file descriptor cached under the message id, but only if its chat_id equals
     * chatId. A message id from another chat is refused.
     */
    public final JSONObject getAttachment(String chatId, String messageId)
            throws GeneralSecurityException, JSONException {
        requireSession();
        JSONObject attachment = cacheDb.getRecord(ownerKey(), "attachment", messageId);
        if (attachment == null || !chatId.equals(attachment.optString("chat_id"))) {
            SecurityErrors.report("file_context_invalid");
            return null;
        }
        return attachment;
    }

    /**
     * Drives sign-in. pair claims a pairing token with a pending identity; start opens or reuses a
     * phone-call challenge; pending reports that challenge; cancel and verify hand off to
     * SessionHub. Any other mode is reported as unsupported_auth_mode.
     */
    public final JSONObject authenticate(String mode, JSONObject request) throws IOException,
            GeneralSecurityException, JSONException, HttpStatusException {
        if (mode.equals("pair")) {
            String rawToken = request.getString("token");
            Pattern tokenPattern = PairingTokens.tokenPattern;
            String token;
            if (rawToken == null) {
                token = "";
            } else {
                token = rawToken.trim();
            }
            // Tokens are trimmed and capped at 4096 characters before any parsing.
            if (token.length() > 4096) {
                SecurityErrors.report("pairing_token_invalid");
                return null;
            }
            // A bare query such as pairing_token=... becomes a relative ?-query, so it can be read
            // as a link.
            if (token.startsWith("pairing_token=")) {
                token = "?".concat(token);
            }
            // A full or relative pairing link is reduced to the token it carries.
            if (token.startsWith("//") || !tokenPattern.matcher(token).matches()) {
                try {
                    URI link = URI.create(token);
                    // A relative link must start with /, # or ?, and is resolved against the app
                    // base before the origin and path checks.
                    if (!link.isAbsolute()) {
                        if (!token.startsWith("/") && !token.startsWith("#") && !token.startsWith("?")) {
                            throw new GeneralSecurityException("pairing_token_invalid");
                        }
                        link = URI.create("https://app.example/app").resolve(link);
                    }
                    if (!PairingLinkValidator.isAllowedOrigin(link.toString())) {
                        throw new GeneralSecurityException("pairing_origin_invalid");
                    }
                    String path = link.getPath();
                    if (path != null && !path.isEmpty() && !PairingLinkValidator.isAllowedPath(path)) {
                        throw new GeneralSecurityException("pairing_token_invalid");
                    }
                    // The token may come from the query or the fragment. When both are present
                    // they must agree, and the fragment value wins.
                    token = PairingTokens.extractToken(link.getRawQuery());
                    String fragment = PairingTokens.extractToken(link.getRawFragment());
                    if (token != null && fragment != null && !token.equals(fragment)) {
                        throw new GeneralSecurityException("pairing_token_invalid");
                    }
                    if (fragment != null) {
                        token = fragment;
                    }
                    if (token == null || !tokenPattern.matcher(token).matches()) {
                        throw new GeneralSecurityException("pairing_token_invalid");
                    }
                } catch (IllegalArgumentException exception) {
                    SecurityErrors.report("pairing_token_invalid");
                    return null;
                }
            }
            // Any phone-login state is dropped, and the messenger's generation counter is bumped
            // under its store lock, before the claim.
            phoneLoginFlow.clearPhoneLogin();
            SessionHttpClient messenger = app.messenger;
            synchronized (messenger.store) {
                messenger.generation += 1L;
            }
            DarkApplication application = app;
            // The pending identity comes from memory or from its stored record. A new one writes
            // its private keys before its public record, so a stored record has keys to load.
            if (pendingIdentity == null) {
                JSONObject pending = parseJsonOrNull(application.store.read("native:flutter-pending-record"));
                if (pending != null) {
                    pendingIdentity = loadIdentity(pending);
                } else {
                    JSONObject created = E2eeCrypto.generateDeviceKeys();
                    String nativeRef = UUID.randomUUID().toString();
                    application.store.write(StringConcat.join("identity:", nativeRef),
                            created.getJSONObject("private").toString());
                    JSONObject savedPending = E2eeCrypto.publicDeviceInfo(created).put("nativePrivateRef", nativeRef);
                    application.store.write("native:flutter-pending-record", savedPending.toString());
                    pendingIdentity = loadIdentity(savedPending);
                }
            }
            JSONObject claimed = post("/api/devices/pairing/claim",
                    new JSONObject()
                            .put("pairing_token", token)
                            .put("device_name", "DARK Flutter Android")
                            .put("e2ee_registration", DeviceIdentityCodec.toRegistration(pendingIdentity)));
            JSONObject result = ProfileParser.parse(claimed);
            // The pending identity, private part included from loadIdentity, becomes the device
            // identity. The pending record is deleted only after that, so a failed claim can be
            // retried with the same keys.
            applyDeviceCredentials(claimed, pendingIdentity);
            app.store.delete("native:flutter-pending-record");
            pendingIdentity = null;
            JSONObject claimedProfile = profile = result.getJSONObject("profile");
            // The claimed profile is saved for restoreStoredSession on the next start.
            app.store.write("native:flutter-profile", claimedProfile.toString());
            return result;
        }
        if (mode.equals("start")) {
            SessionHub flow = phoneLoginFlow;
            // Recovery mode needs a normalized, non-blank phrase. A normal start uses an empty
            // phrase.
            boolean recovery = request.optBoolean("recovery");
            String phone = request.getString("phone");
            String phrase;
            if (recovery) {
                phrase = RecoveryVaults.normalizePhrase(request.optString("phrase"));
            } else {
                phrase = "";
            }
            if (recovery && phrase.isBlank()) {
                SecurityErrors.report("recovery_phrase_required");
                return null;
            }
            JSONObject ticket;
            synchronized (SessionHub.challengeLock) {
                JSONObject stored = flow.nativeLoadPhoneLogin();
                // An unanswered challenge for the same request is reused instead of starting a new call.
                if (stored != null && stored.has("challenge") && !stored.has("response") && !stored.has("result")
                        && System.currentTimeMillis() < stored.getLong("deadline")
                        && recovery == stored.optBoolean("recovery") && phone.equals(stored.optString("phone"))) {
                    // A recovery retry that reuses a challenge must carry the same phrase.
                    if (recovery && !phrase.equals(stored.optString("phrase"))) {
                        throw new GeneralSecurityException("call_challenge_request_mismatch");
                    }
                    // Seconds left are rounded up: 1500 ms gives 2 and 1000 ms gives 1.
                    return E2eeCrypto.copyJson(stored.getJSONObject("challenge"))
                            .put("expires_in_seconds", Math.max(0L,
                                    (stored.getLong("deadline") - System.currentTimeMillis() + 999L) / 1000L));
                }
                // A new ticket with a random id and a five-minute deadline replaces any stored
                // state. The id lets later steps tell whether this start is still the latest.
                ticket = new JSONObject().put("ticket", UUID.randomUUID().toString()).put("phone", phone)
                        .put("recovery", recovery).put("deadline", System.currentTimeMillis() + 300000L);
                if (recovery) {
                    ticket.put("phrase", phrase);
                }
                flow.nativeSavePhoneLogin(ticket);
            }
            JSONObject challenge;
            try {
                ServiceBindings bindings = (ServiceBindings) flow.secondary;
                String path;
                if (recovery) {
                    path = "/api/auth/recovery/call/start";
                } else {
                    path = "/api/auth/call/start";
                }
                JSONObject body = new JSONObject().put("phone", phone)
                        .put("purpose", recovery ? "full_loss_recovery" : "registration");
                E2eeChatClient client = (E2eeChatClient) bindings.first;
                DarkApplication application = (DarkApplication) bindings.second;
                // Both start paths end in /start, so the generation counter is bumped before the
                // call either way.
                if (path.endsWith("/start")) {
                    SessionHttpClient messenger = application.messenger;
                    synchronized (messenger.store) {
                        messenger.generation += 1L;
                    }
                }
                challenge = client.post(path, body);
                // The reply must carry non-blank challenge_id and call_phone strings.
                if (!(challenge.opt("challenge_id") instanceof String)
                        || challenge.getString("challenge_id").isBlank()
                        || !(challenge.opt("call_phone") instanceof String)
                        || challenge.getString("call_phone").isBlank()) {
                    throw new GeneralSecurityException("server_response_invalid");
                }
            } catch (Exception exception) {
                // On failure the saved state is removed, but only if no newer ticket has replaced
                // this one.
                synchronized (SessionHub.challengeLock) {
                    JSONObject stored = flow.nativeLoadPhoneLogin();
                    if (stored != null && ticket.getString("ticket").equals(stored.optString("ticket"))) {
                        ((AppSettingsHolder) flow.primary).app.store.delete("native:phone-login");
                    }
                }
                throw exception;
            }
            synchronized (SessionHub.challengeLock) {
                JSONObject stored = flow.nativeLoadPhoneLogin();
                // If another start or a cancel replaced the ticket in the meantime, this challenge
                // is reported expired.
                if (stored == null || !ticket.getString("ticket").equals(stored.optString("ticket"))) {
                    throw new GeneralSecurityException("challenge_expired");
                }
                // The server's lifetime is clamped to 0 to 300 seconds, defaulting to 300: a reply
                // of 600 keeps five minutes.
                long seconds = Math.max(0L, Math.min(300L, challenge.optLong("expires_in_seconds", 300L)));
                ticket.put("challenge", challenge).put("deadline", seconds * 1000L + System.currentTimeMillis());
                flow.nativeSavePhoneLogin(ticket);
            }
            return challenge;
        }
        // Reports the saved challenge for the matching mode, with remaining time and whether it
        // was answered. An empty object means there is none. An unanswered challenge past its
        // deadline is deleted here.
        if (mode.equals("pending")) {
            SessionHub flow = phoneLoginFlow;
            boolean recovery = request.optBoolean("recovery");
            synchronized (SessionHub.challengeLock) {
                JSONObject stored = flow.nativeLoadPhoneLogin();
                if (stored == null || !stored.has("challenge") || stored.optBoolean("recovery") != recovery) {
                    return new JSONObject();
                }
                // A saved login result that DispatchHolder no longer accepts hides the challenge.
                if (stored.has("result")
                        && !((DispatchHolder) flow.extra).isSessionValid(stored.getJSONObject("result"))) {
                    return new JSONObject();
                }
                if (!stored.has("response") && !stored.has("result")
                        && System.currentTimeMillis() >= stored.getLong("deadline")) {
                    ((AppSettingsHolder) flow.primary).app.store.delete("native:phone-login");
                    return new JSONObject();
                }
                return E2eeCrypto.copyJson(stored.getJSONObject("challenge"))
                        .put("remaining_ms", Math.max(0L, stored.getLong("deadline") - System.currentTimeMillis()))
                        .put("verified", stored.has("response") || stored.has("result"));
            }
        }
        if (mode.equals("cancel")) {
            phoneLoginFlow.clearChallenge(request.optString("challenge_id"));
            return new JSONObject();
        }
        if (mode.equals("verify")) {
            return phoneLoginFlow.verifyCallChallenge(request);
        }
        SecurityErrors.report("unsupported_auth_mode");
        return null;
    }

    /**
     * Reports authenticated_session_required when either id is empty.
     */
    public final void requireSession() throws GeneralSecurityException {
        if (userId.isEmpty() || deviceId.isEmpty()) {
            SecurityErrors.report("authenticated_session_required");
        }
    }

    /**
     * Returns the media-preview record for messageId, or {} when none exists, after checking that
     * owner is still the current account.
     */
    public final JSONObject getMediaPreview(String owner, String messageId)
            throws GeneralSecurityException, JSONException {
        if (!ownerKey().equals(owner)) {
            SecurityErrors.report("owner_changed");
            return null;
        }
        JSONObject preview = cacheDb.getRecord(owner, "media-preview", messageId);
        return preview == null ? new JSONObject() : preview;
    }

    /**
     * Dispatcher for UI calls. start, refresh, resume, auth and theme run without a session. Every
     * other method needs one, and when the request names an owner, that owner must still be
     * current. Any throwable is rethrown unchecked.
     */
    public final JSONObject handleRequest(String method, JSONObject request) throws IOException,
            GeneralSecurityException, JSONException, HttpStatusException {
        try {
            if (method.equals("start")) {
                // Unless the user has signed out, a call challenge answered while the app was
                // closed is verified first.
                if (!"true".equals(app.store.read("ls:dark-android-signed-out"))) {
                    SessionHub flow = phoneLoginFlow;
                    JSONObject pending;
                    synchronized (SessionHub.challengeLock) {
                        pending = flow.nativeLoadPhoneLogin();
                    }
                    // A call answered while the app was closed is verified on start.
                    if (pending != null && pending.has("response")) {
                        flow.verifyCallChallenge(new JSONObject()
                                .put("challenge_id", pending.getJSONObject("challenge").getString("challenge_id"))
                                .put("recovery", pending.getBoolean("recovery")));
                    }
                }
                restoreStoredSession();
                // The startup state is built from local storage and caches only. can_resume
                // reflects whether a device credential is stored, and the theme defaults to dark.
                JSONObject state = new JSONObject()
                        .put("can_resume", app.store.hasDeviceCredential())
                        .put("theme", app.store.read("ls:dark-ui-theme") == null
                                ? "dark" : app.store.read("ls:dark-ui-theme"))
                        .put("version", "5.1.11")
                        .put("authenticated", false);
                boolean signedOut = "true".equals(app.store.read("ls:dark-android-signed-out"));
                state.put("signed_out", signedOut);
                if (!signedOut) {
                    // The state counts as authenticated only when a user id is loaded and a
                    // profile for that user was restored; cached chats are then added.
                    if (!userId.isEmpty() && profile != null) {
                        state.put("authenticated", true)
                                .put("profile", profile)
                                .put("owner", ownerKey());
                        JSONObject cachedChats = cacheDb.getRecord(ownerKey(), "chats", "list");
                        if (cachedChats != null) {
                            state.put("chats", cachedChats.optJSONArray("chats"));
                        }
                    }
                    if (state.optBoolean("authenticated")) {
                        // Avatar candidates: the user's own first, then one per non-self chat. A
                        // group is keyed by its conversation id, any other chat by the peer's user
                        // id.
                        JSONArray avatarIds = new JSONArray();
                        JSONArray avatars = new JSONArray();
                        HashSet<String> added = new HashSet<>();
                        if (profile != null) {
                            avatarIds.put(new JSONObject().put("kind", "user").put("target_id", userId)
                                    .put("version", profile.optLong("avatar_version")));
                        }
                        JSONArray chats = state.optJSONArray("chats");
                        if (chats != null) {
                            for (int index = 0; index < chats.length(); index += 1) {
                                JSONObject chat = chats.getJSONObject(index);
                                String type = chat.optString("chat_type");
                                if (!type.equals("self")) {
                                    avatarIds.put(new JSONObject()
                                            .put("kind", type.equals("group") ? "group" : "user")
                                            .put("target_id",
                                                    chat.optString(type.equals("group") ? "conversation_id" : "peer_user_id"))
                                            .put("version", chat.optLong("avatar_version")));
                                }
                            }
                        }
                        // At most 256 avatars and 16 MiB of raw bytes are returned. An avatar
                        // larger than what is left is skipped, but smaller later ones still fit:
                        // with 10 MiB used, a 7 MiB avatar is skipped and a 2 MiB one is included.
                        int budget = 16 * 1024 * 1024;
                        for (int index = 0; index < avatarIds.length() && avatars.length() < 256; index += 1) {
                            JSONObject item = avatarIds.getJSONObject(index);
                            String kind = item.getString("kind");
                            String target = item.getString("target_id");
                            long version = item.getLong("version");
                            // Version 0 means no avatar. Duplicates and non-UUID targets are
                            // skipped.
                            if (version < 1L || !target.matches("[a-fA-F0-9-]{36}") ||
                                    !added.add(kind + ":" + target + ":" + version)) {
                                continue;
                            }
                            // Only local caches are read here: the avatar disk cache first, then
                            // the sealed record cache, which also refills the disk cache.
                            byte[] avatar = app.avatarCache.readCachedBytes(ownerKey(), kind, target, version);
                            if (avatar == null) {
                                avatar = loadCachedAvatar(kind, version, target);
                                if (avatar != null) {
                                    app.avatarCache.storeBytes(ownerKey(), kind, target, version, avatar);
                                }
                            }
                            if (avatar != null) {
                                try {
                                    if (avatar.length <= budget) {
                                        budget -= avatar.length;
                                        avatars.put(item.put("owner", ownerKey())
                                                .put("bytes", java.util.Base64.getEncoder().encodeToString(avatar)));
                                    }
                                } finally {
                                    // The raw bytes are zeroed once they have been Base64 encoded
                                    // or skipped.
                                    Arrays.fill(avatar, (byte) 0);
                                }
                            }
                        }
                        state.put("avatars", avatars);
                    }
                }
                return state;
            }
            if (method.equals("refresh")) {
                return refreshState(request);
            }
            if (method.equals("resume")) {
                restoreCredential();
                return refreshState(new JSONObject().put("force_refresh", true));
            }
            if (method.equals("auth")) {
                return authenticate(request.getString("mode"), request);
            }
            if (method.equals("theme")) {
                app.store.write("ls:dark-ui-theme", request.getString("theme"));
                return new JSONObject();
            }
            // Everything below needs a signed-in session. An owner given in the request must match
            // the current one.
            requireSession();
            if (request.has("owner") && !ownerKey().equals(request.getString("owner"))) {
                SecurityErrors.report("owner_changed");
                return null;
            }
            String chatId = request.optString("conversation_id");
            switch (method) {
                case "cachedMediaPreview" -> {
                    // Preview records are keyed by v1: plus the hash of the attachment descriptor,
                    // which getAttachment first checks against the chat.
                    return getMediaPreview(ownerKey(),
                            "v1:" + E2eeCrypto.hashJson(getAttachment(chatId, request.getString("message_id"))));
                }
                case "avatar" -> {
                    requireSession();
                    if (!ownerKey().equals(request.getString("owner"))) {
                        SecurityErrors.report("owner_changed");
                        return null;
                    }
                    String target = request.getString("target_id");
                    String kind = request.optString("kind", "user");
                    // Only user or group avatars with UUID-shaped targets are served. A version
                    // below 1 returns {}.
                    if (!target.matches("[a-fA-F0-9-]{36}") || !Arrays.asList("user", "group").contains(kind)) {
                        SecurityErrors.report("avatar_target_invalid");
                        return null;
                    }
                    long version = request.optLong("version", 0L);
                    if (version < 1L) {
                        return new JSONObject();
                    }
                    SealedDiskCache avatarCache = app.avatarCache;
                    String owner = ownerKey();
                    byte[] avatarBytes;
                    // Lookup, download and store happen under the avatar cache lock, so a
                    // concurrent request for the same avatar finds it cached.
                    synchronized (avatarCache) {
                        avatarBytes = avatarCache.readCachedBytes(owner, kind, target, version);
                        if (avatarBytes == null) {
                            // Sources in order: disk cache, sealed record cache, download.
                            // Downloaded bytes are validated here, and loadCachedAvatar validates
                            // its own. Every source must pass the 1 byte to 2 MiB check before it
                            // is cached.
                            avatarBytes = loadCachedAvatar(kind, version, target);
                            if (avatarBytes == null) {
                                avatarBytes = downloadFile(new StringBuilder("/api/")
                                        .append(kind.equals("group") ? "groups" : "users").append("/avatar/")
                                        .append(target).append("?v=").append(version).toString());
                                try {
                                    validateImage(avatarBytes);
                                } catch (Exception exception) {
                                    Arrays.fill(avatarBytes, (byte) 0);
                                    throw exception;
                                }
                            }
                            if (avatarBytes.length < 1 || avatarBytes.length > 2 * 1024 * 1024) {
                                throw new GeneralSecurityException("media_type_invalid");
                            }
                            avatarCache.storeBytes(owner, kind, target, version, avatarBytes);
                        }
                    }
                    try {
                        return new JSONObject().put("bytes", java.util.Base64.getEncoder().encodeToString(avatarBytes));
                    } finally {
                        Arrays.fill(avatarBytes, (byte) 0);
                    }
                }
                case "deviceDelete" -> {
                    JSONObject result = post("/api/devices/delete",
                            new JSONObject().put("device_id", request.getString("device_id")));
                    // Cached contexts are dropped because the device set of any chat may have
                    // changed.
                    contextCache.clear();
                    return result;
                }
                case "retryOutbox" -> {
                    // Resends a stored outbox item. The item must belong to this chat, and
                    // sendMessage reuses its sealed body, so any attachment_id stored in it is
                    // kept.
                    JSONObject item = cacheDb.getRecord(ownerKey(), "outbox", request.getString("client_id"));
                    if (item == null || !chatId.equals(item.getString("chat"))) {
                        SecurityErrors.report("outbox_conflict");
                        return null;
                    }
                    return sendMessage(chatId, item.getString("text"), item.optString("quote"),
                            request.getString("client_id"), "");
                }
                case "cached" -> {
                    requireSession();
                    // Returns the cached message list, or an empty one, with this chat's unsent
                    // outbox items. cache_present tells whether a list was cached.
                    JSONObject result = cacheDb.getRecord(ownerKey(), "messages", chatId);
                    boolean cached = result != null;
                    if (result == null) {
                        result = new JSONObject().put("conversation_id", chatId).put("messages", new JSONArray());
                    }
                    JSONArray outbox = new JSONArray();
                    CacheDatabase database = cacheDb;
                    String owner = ownerKey();
                    JSONArray records;
                    synchronized (database) {
                        records = new JSONArray();
                        // Outbox rows are read ordered by update time and unsealed with a key
                        // derived from owner, kind and id, all under the database lock.
                        try (Cursor cursor = database.getReadableDatabase()
                                .query("records", new String[]{"id", "sealed"}, "owner=? AND kind=?",
                                        new String[]{owner, "outbox"}, null, null, "updated ASC")) {
                            while (cursor.moveToNext()) {
                                records.put(new JSONObject(database.cipher.decryptCache(
                                        CacheDatabase.buildRecordKey(owner, "outbox", cursor.getString(0)),
                                        cursor.getString(1))).put("id", cursor.getString(0)));
                            }
                        }
                    }
                    for (int index = 0; index < records.length(); index += 1) {
                        JSONObject item = records.getJSONObject(index);
                        if (chatId.equals(item.optString("chat"))) {
                            // Attachment items show a fixed localized placeholder instead of their
                            // descriptor JSON.
                            outbox.put(new JSONObject().put("id", item.get("id"))
                                    .put("text", item.getJSONObject("body").has("attachment_id")
                                            ? "Вложение — подтверждение отправки" : item.get("text"))
                                    .put("attachment", item.getJSONObject("body").has("attachment_id"))
                                    .put("quote", item.optString("quote")));
                        }
                    }
                    return result.put("pending", outbox).put("cache_present", cached);
                }
                case "direct" -> {
                    return post("/api/chat/direct/start",
                            new JSONObject().put("dark_id", request.getString("dark_id")));
                }
                case "pairStart" -> {
                    return post("/api/devices/pairing/start", new JSONObject());
                }
                case "logout" -> {
                    // Local sign-out runs in finally, so it happens even when the server logout
                    // fails. The signed-out flag keeps start from reporting an authenticated
                    // state.
                    try {
                        post("/api/auth/logout", new JSONObject());
                    } finally {
                        app.messenger.rotateSession();
                        app.store.write("ls:dark-android-signed-out", "true");
                        deviceKeyRecord = null;
                        deviceIdentity = null;
                        contextCache.clear();
                        deviceId = "";
                        userId = "";
                        profile = null;
                        phoneLoginFlow.clearPhoneLogin();
                    }
                    return new JSONObject();
                }
                case "profileUpdate" -> {
                    post("/api/profile/update", request.getJSONObject("data"));
                    return refreshState(new JSONObject().put("force_refresh", true));
                }
                case "pairStatus" -> {
                    return post("/api/devices/pairing/status",
                            new JSONObject().put("pairing_token", request.getString("token")));
                }
                case "notificationSettings" -> {
                    return post("/api/profile/push-settings", request.getJSONObject("data"));
                }
                case "userProfile" -> {
                    String key = request.getString("user_id");
                    String id = request.getString("user_id");
                    // The id must be UUID-shaped, and the reply must be for the same user before
                    // it is cached under that id.
                    if (!id.matches("[a-fA-F0-9-]{36}")) {
                        SecurityErrors.report("profile_target_required");
                        return null;
                    }
                    JSONObject result = post("/api/users/profile", new JSONObject().put("user_id", id));
                    if (!id.equals(result.optString("user_id"))) {
                        SecurityErrors.report("context_mismatch");
                        return null;
                    }
                    cacheView("userProfile", key, result);
                    return result;
                }
                case "messages" -> {
                    String cacheRevision = request.optString("cache_revision");
                    ConcurrentHashMap<String, JSONObject> contexts = contextCache;
                    requireSession();
                    // The context is fetched first. It pins sender keys, advances the checkpoint
                    // and stores the context whose flags build can_send and send_error.
                    fetchConversationContext(chatId);
                    JSONObject page = post("/api/chat/messages", new JSONObject().put("conversation_id", chatId));
                    if (!chatId.equals(page.getString("conversation_id"))) {
                        SecurityErrors.report("context_mismatch");
                        return null;
                    }
                    JSONArray messages = new JSONArray();
                    JSONArray serverMessages = page.getJSONArray("messages");
                    // Recovery rewraps for the page are fetched before decryption so
                    // decryptMessage can fall back to them.
                    prefetchRecoveryKeys(serverMessages);
                    for (int index = 0; index < serverMessages.length(); index += 1) {
                        messages.put(toMessageJson(chatId, serverMessages.getJSONObject(index)));
                    }
                    // send_error is recipients_unavailable while recovery is ready. Otherwise it
                    // names whose key backup is missing, the same rule sendMessage uses.
                    JSONObject result = new JSONObject().put("conversation_id", chatId).put("messages", messages)
                            .put("can_send", contexts.get(chatId).optBoolean("send_ready", true))
                            .put("send_error", contexts.get(chatId).optBoolean("recovery_ready", true)
                                    ? "recipients_unavailable"
                                    : contexts.get(chatId).optBoolean("current_account_recovery_ready", true)
                                    ? "recipient_key_backup_required" : "account_key_backup_required")
                            .put("title", page.optString("title"))
                            .put("chat_type", page.optString("chat_type"))
                            .put("cached_at", System.currentTimeMillis()).put("cache_revision", cacheRevision);
                    // The rebuilt page replaces the cached list and carries the caller's
                    // cache_revision back.
                    cacheDb.putRecord(ownerKey(), "messages", chatId, result);
                    return result;
                }
                case "read" -> {
                    return post("/api/chat/read", new JSONObject().put("conversation_id", chatId));
                }
                case "send" -> {
                    return sendMessage(chatId, request.getString("text"), request.optString("quote_message_id"),
                            request.getString("client_id"), "");
                }
                case "cachedView" -> {
                    String resource = request.getString("resource");
                    String target = request.getString("key");
                    // Reads a view saved by cacheView. The resource is whitelisted, and the key
                    // must be list for devices and UUID-shaped otherwise, matching the keys the
                    // live handlers store under.
                    if (!Arrays.asList("userProfile", "members", "devices", "security").contains(resource)) {
                        SecurityErrors.report("cache_resource_invalid");
                        return null;
                    }
                    if (resource.equals("devices") ? !target.equals("list") : !target.matches("[a-fA-F0-9-]{36}")) {
                        SecurityErrors.report("cache_target_invalid");
                        return null;
                    }
                    JSONObject cachedView = cacheDb.getRecord(ownerKey(), "view", resource + ":" + target);
                    return cachedView == null ? new JSONObject() : cachedView;
                }
                case "draft" -> {
                    requireSession();
                    JSONObject draft = cacheDb.getRecord(ownerKey(), "draft", chatId);
                    // A chat without a saved draft returns empty text.
                    return draft == null ? new JSONObject().put("text", "") : draft;
                }
                case "saveDraft" -> {
                    cacheDb.putRecord(ownerKey(), "draft", chatId, new JSONObject()
                            .put("text", request.optString("text")).put("quote", request.optString("quote")));
                    return new JSONObject();
                }
                case "groupCreate" -> {
                    return post("/api/groups/create", request.getJSONObject("data"));
                }
                case "groupInvite" -> {
                    JSONObject data = request.getJSONObject("data");
                    JSONObject result = post("/api/groups/invite", data);
                    // The invited group's context is dropped so the next fetch sees its new
                    // members.
                    contextCache.remove(data.optString("conversation_id", chatId));
                    return result;
                }
                case "deleteMessage" -> {
                    return post("/api/chat/message/delete", new JSONObject()
                            .put("conversation_id", chatId).put("message_id", request.getString("message_id")));
                }
                case "members" -> {
                    JSONObject result = post("/api/groups/members", new JSONObject().put("conversation_id", chatId));
                    cacheView("members", chatId, result);
                    return result;
                }
                case "security" -> {
                    if (request.optBoolean("force_refresh", false)) {
                        contextCache.remove(chatId);
                    }
                    JSONArray devices = fetchConversationContext(chatId).getJSONArray("devices");
                    JSONArray details = new JSONArray();
                    for (int index = 0; index < devices.length(); index += 1) {
                        JSONObject device = devices.getJSONObject(index);
                        JSONObject known = keyStore.getDevice(chatId, device.getString("crypto_device_id"));
                        // The fingerprint is the same public-key hash that serves as a device id.
                        // verified is read from the key store's pin for that device in this chat.
                        details.put(new JSONObject().put("user_id", device.getString("user_id"))
                                .put("device_id", device.getString("crypto_device_id"))
                                .put("fingerprint", E2eeCrypto.hashJson(new JSONObject()
                                        .put("sign", device.getJSONObject("signing_key"))
                                        .put("dh", device.getJSONObject("agreement_key"))))
                                .put("verified", known != null && known.optBoolean("verified")));
                    }
                    JSONObject result = new JSONObject().put("devices", details);
                    cacheView("security", chatId, result);
                    return result;
                }
                case "devices" -> {
                    JSONObject result = post("/api/devices/list", new JSONObject());
                    cacheView("devices", "list", result);
                    return result;
                }
                case "acknowledgeRecoveryPhrase" -> {
                    // Finishes a pending recovery setup under the store lock. If the server holds
                    // no vault, the pending one is uploaded with its proof; the server's vault is
                    // cached either way. A different vault id means another vault is already
                    // stored: the local setup and notice are dropped and conflict is returned
                    // true. Otherwise the backup is saved and the notice cleared.
                    RecoveryVaultStore store = recoveryStore;
                    String owner = userId;
                    boolean ok;
                    synchronized (store) {
                        JSONObject pending = store.read(RecoveryVaultStore.keyFor("setup", owner));
                        ok = true;
                        if (pending != null) {
                            JSONObject current = store.getVault(owner);
                            if (current == null) {
                                DeferredProvider provider = store.provider;
                                JSONObject body = new JSONObject()
                                        .put("vault", pending.getJSONObject("vault"))
                                        .put("recovery_proof", pending.getString("proof"));
                                current = ((E2eeChatClient) provider.first)
                                        .request("/api/e2ee/recovery-vault", "POST", body,
                                                new JSONObject().put("content-type", "application/json"), true)
                                        .getJSONObject("vault");
                            }
                            RecoveryVaultStore.cacheVault(owner, current);
                            // Another device already stored a different vault; the local setup is dropped.
                            if (!pending.getJSONObject("vault").getString("vault_id")
                                    .equals(current.getString("vault_id"))) {
                                store.settings.app.store.delete(RecoveryVaultStore.keyFor("setup", owner));
                                store.settings.app.store.delete(RecoveryVaultStore.keyFor("notice", owner));
                                store.activeOwner = owner;
                                store.activeVault = current;
                                ok = false;
                            } else {
                                store.saveBackup(owner, pending, current);
                                store.activeOwner = owner;
                                store.activeVault = current;
                            }
                        }
                        if (ok) {
                            store.settings.app.store.delete(RecoveryVaultStore.keyFor("notice", owner));
                        }
                    }
                    // Contexts are dropped after the vault changes, and the backup task is offered
                    // a start.
                    contextCache.clear();
                    startRecoveryBackup();
                    return new JSONObject().put("recovery_backup", syncState).put("recovery_backup_conflict", !ok);
                }
                case "privateName" -> {
                    JSONObject body = new JSONObject().put("user_id", request.getString("user_id"));
                    // A blank private name is sent as JSON null.
                    Object privateName = request.optString("private_name").isBlank()
                            ? JSONObject.NULL : request.getString("private_name");
                    return post("/api/users/private-name", body.put("private_name", privateName));
                }
                case "invalidateSnapshots" -> {
                    // An empty conversation id drops every cached context.
                    if (chatId.isEmpty()) {
                        contextCache.clear();
                    } else {
                        contextCache.remove(chatId);
                    }
                    return new JSONObject();
                }
                case "syncTarget" -> {
                    return rewrapHistory(request.getJSONObject("target"));
                }
                default -> {
                    SecurityErrors.report("method_not_allowed");
                    return null;
                }
            }
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    // Synchronized so that no other fetch moves the key-log checkpoint between the one sent and the
    // one the returned chain is checked against.
    public final synchronized JSONObject fetchConversationContext(String chatId) throws IOException, GeneralSecurityException,
            JSONException, HttpStatusException {
        // Fetches and checks the server's view of a chat: its devices, key epoch and the key log
        // grown since the known checkpoint. On success it advances the checkpoint, pins every
        // listed device key and requires this device among the recipients. Only then is the
        // context cached and returned.
        ensureDeviceIdentity();
        KeyLogStore store = keyStore;
        JSONObject checkpoint = store.getCheckpoint();
        JSONObject context = post("/api/e2ee/conversation-context",
                new JSONObject().put("conversation_id", chatId).put("known_key_log_size", checkpoint.get("size"))
                        .put("known_key_log_root", checkpoint.get("root")));
        if (!chatId.equals(context.getString("conversation_id")) || context.getLong("key_epoch") < 0L) {
            SecurityErrors.report("context_mismatch");
            return null;
        }
        JSONObject current = store.getCheckpoint();
        long size = context.getLong("key_log_size");
        long knownSize = current.getLong("size");
        String root = context.getString("key_log_root");
        String hash = current.getString("root");
        JSONArray chain = context.optJSONArray("key_log_chain");
        if (chain == null) {
            chain = new JSONArray();
        }
        // The key log may only grow, and only along a hash chain from the known checkpoint.
        if (size < 0L || size > 9007199254740991L || !root.matches("[a-f0-9]{64}") || knownSize < 0L
                || !hash.matches("[a-f0-9]{64}") || size < knownSize || size == knownSize && !root.equals(hash)) {
            SecurityErrors.report("key_log_conflict");
            return null;
        }
        // One chain entry per new log position: a known size 10 with root R and a reply of size 13
        // need entries 11, 12 and 13. The first must link to R, each next one to the previous
        // entry_hash, and the last hash must equal the new root.
        if (chain.length() != size - knownSize) {
            SecurityErrors.report("key_log_proof_incomplete");
            return null;
        }
        for (int index = 0; index < chain.length(); index += 1) {
            JSONObject entry = chain.getJSONObject(index);
            if (entry.getLong("sequence_id") != knownSize + index + 1L
                    || !hash.equals(entry.getString("previous_hash"))
                    || !entry.getString("entry_hash").matches("[a-f0-9]{64}")) {
                SecurityErrors.report("key_log_conflict");
                return null;
            }
            hash = entry.getString("entry_hash");
        }
        if (!hash.equals(root)) {
            SecurityErrors.report("key_log_conflict");
            return null;
        }
        // The checkpoint is saved only after the whole chain checks out.
        store.putMeta("db:meta:key-log-checkpoint",
                new JSONObject().put("size", size).put("root", root)
                        .put("checked_at", System.currentTimeMillis()).toString());
        // Verification devices are pinned with the flag true and context devices with false. A
        // crypto id listed twice in devices is refused.
        JSONArray verificationDevices = context.optJSONArray("verification_devices");
        if (verificationDevices != null) {
            for (int index = 0; index < verificationDevices.length(); index += 1) {
                store.pinDevice(chatId, verificationDevices.getJSONObject(index), true);
            }
        }
        JSONArray devices = context.getJSONArray("devices");
        HashSet<String> seen = new HashSet<>();
        for (int index = 0; index < devices.length(); index += 1) {
            JSONObject device = devices.getJSONObject(index);
            if (!seen.add(device.getString("crypto_device_id"))) {
                SecurityErrors.report("context_device_invalid");
                return null;
            }
            store.pinDevice(chatId, device, false);
        }
        // The reply must include this device among the chat's devices.
        if (seen.contains(deviceIdentity.getString("deviceId"))) {
            contextCache.put(chatId, context);
            return context;
        }
        SecurityErrors.report("current_device_missing");
        return null;
    }

    /**
     * Decrypts one protocol-3 wire and checks it against the pinned sender key and the key log. If
     * the current identity lacks the history key, other own identities, or the vault identity with
     * a cached rewrap, are tried. With persistReplayMarker the wire hash is recorded per sender
     * and message id.
     */
    public final JSONObject decryptMessage(String wire, String conversationId, long keyEpoch, String senderHint,
                                           String historyRewrap, boolean persistReplayMarker)
            throws IOException, GeneralSecurityException, JSONException, HttpStatusException {
        // A wire without the version prefix is read as an empty document, so its sender is empty
        // and any non-empty hint mismatches.
        JSONObject document = new JSONObject(wire.startsWith("DARK-E2EE-3:") ? wire.substring(12) : "{}");
        String documentSender = document.optString("sender_device_id");
        String senderId;
        if (senderHint.isEmpty()) {
            senderId = documentSender;
        } else {
            senderId = senderHint;
        }
        // A server-supplied sender hint must equal the sender named in the document.
        if (!senderId.equals(documentSender)) {
            SecurityErrors.report("context_mismatch");
            return null;
        }
        JSONObject senderIdentity = keyStore.getDevice(conversationId, senderId);
        JSONObject publicKey;
        // An unpinned sender may still be this device itself, which then uses its own signing key.
        if (senderIdentity == null && senderId.equals(deviceIdentity.getString("deviceId"))) {
            publicKey = deviceIdentity.getJSONObject("signPublicJwk");
        } else if (senderIdentity == null) {
            publicKey = null;
        } else {
            publicKey = senderIdentity.getJSONObject("signing_key");
        }
        if (publicKey == null) {
            SecurityErrors.report("history_sender_key_unavailable");
            return null;
        }
        // A pinned key that is waiting for a change to be confirmed blocks decryption.
        if (senderIdentity != null && senderIdentity.has("pending")) {
            SecurityErrors.report("pinned_key_changed");
            return null;
        }
        // The history rewrap's proof is resolved to a signing key through the key store, and
        // passed on with the rewrap.
        JSONObject rewrapKey = HistoryProofs.getSigningKeyFromProof(historyRewrap, keyStore, conversationId, userId);
        JSONObject decrypted;
        try {
            decrypted = E2eeCrypto.decryptTextMessage(wire, conversationId, keyEpoch, deviceIdentity, publicKey,
                    historyRewrap, rewrapKey);
        } catch (Exception exception) {
            if (!"history_key_pending".equals(errorCode(exception))) {
                throw exception;
            }
            // Older local identities or the recovery vault may still open the message.
            decrypted = null;
            JSONObject vaultIdentity = recoveryStore.read(RecoveryVaultStore.keyFor("identity", userId));
            // Only history_key_pending leads here, and the current identity is skipped because it
            // just failed. A candidate is used if an envelope names it, or if it is the vault
            // identity with a cached rewrap for this message id; the proof key then comes from
            // that rewrap.
            for (JSONObject candidate : listOwnIdentities(conversationId)) {
                String candidateDeviceId = candidate.getString("deviceId");
                if (candidateDeviceId.equals(deviceIdentity.getString("deviceId"))) {
                    continue;
                }
                boolean addressedToCandidate = hasEnvelopeFor(candidateDeviceId, document);
                String cachedRewrap = vaultIdentity != null && candidateDeviceId.equals(vaultIdentity.getString("deviceId"))
                        ? rewrapCache.get(document.getString("message_id")) : null;
                if (addressedToCandidate || cachedRewrap != null) {
                    decrypted = E2eeCrypto.decryptTextMessage(wire, conversationId, keyEpoch, candidate, publicKey,
                            addressedToCandidate ? "" : cachedRewrap,
                            addressedToCandidate ? null
                                    : HistoryProofs.getSigningKeyFromProof(cachedRewrap, keyStore, conversationId, userId));
                    break;
                }
            }
            // When no candidate applies, the original exception is rethrown.
            if (decrypted == null) {
                throw exception;
            }
        }
        JSONObject metadata = decrypted.getJSONObject("metadata");
        JSONObject metadataLog = metadata.optJSONObject("key_log");
        // A message citing a larger key log than the checkpoint first triggers a context refresh
        // for this chat.
        if (metadataLog != null && metadataLog.optLong("size") > keyStore.getCheckpoint().optLong("size")) {
            fetchConversationContext(conversationId);
        }
        KeyLogStore store = keyStore;
        JSONObject keyLog = metadata.optJSONObject("key_log");
        // The cited log may then not exceed the checkpoint, and at equal size must have the same
        // root; a smaller size is accepted. A checkpoint still at 20 after the refresh, against a
        // cited 22, gives checkpoint_pending.
        if (keyLog != null) {
            JSONObject checkpoint = store.getCheckpoint();
            long size = keyLog.getLong("size");
            String root = keyLog.getString("root");
            if (size < 0L || !root.matches("[a-f0-9]{64}")) {
                SecurityErrors.report("key_log_conflict");
                return null;
            }
            if (size > checkpoint.getLong("size")) {
                SecurityErrors.report("checkpoint_pending");
                return null;
            }
            if (size == checkpoint.getLong("size") && !root.equals(checkpoint.getString("root"))) {
                SecurityErrors.report("key_log_conflict");
                return null;
            }
        }
        if (persistReplayMarker) {
            KeyLogStore replayStore = keyStore;
            String messageId = decrypted.getJSONObject("doc").getString("message_id");
            String wireHash = decrypted.getString("wire_hash");
            // The marker is keyed by sender and message id. The first sighting stores the wire
            // hash, and later sightings must match it.
            String seenKey = "db:seen:" + senderId + ":" + messageId;
            JSONObject seen = replayStore.readMeta(seenKey);
            // The same message id must never arrive with a different wire.
            if (seen != null && !seen.optString("wire_hash").isEmpty()
                    && !wireHash.equals(seen.optString("wire_hash"))) {
                SecurityErrors.report("replay_conflict");
                return null;
            }
            if (seen == null || seen.optString("wire_hash").isEmpty()) {
                replayStore.putMeta(seenKey, new JSONObject().put("key", senderId + ":" + messageId)
                        .put("wire_hash", wireHash).put("seen_at", System.currentTimeMillis()).toString());
            }
        }
        return decrypted;
    }

    /**
     * Downloads raw bytes with a GET through the native messenger, with no JSON framing and no
     * session renewal. Any status other than exactly 200 is file_download_failed, and the request
     * is cancelled in finally.
     */
    public final byte[] downloadFile(String path) throws IOException, GeneralSecurityException, JSONException {
        DarkApplication application = app;
        String id = application.messenger.createRequest(new JSONObject().put("path", path).put("method", "GET")
                .put("size", 0));
        try {
            if (application.messenger.executeRequest(id).getInt("status") != 200) {
                throw new GeneralSecurityException("file_download_failed");
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            while (true) {
                JSONObject chunk = application.messenger.readResponseChunk(id);
                if (chunk.getBoolean("eof")) {
                    return body.toByteArray();
                }
                body.write(java.util.Base64.getDecoder().decode(chunk.getString("data")));
            }
        } finally {
            application.messenger.cancelRequest(id);
        }
    }

    /**
     * Ensures deviceIdentity is loaded and registered on the server for the current auth device.
     * The server's list must name this auth device as current, exactly once, and trusted. If the
     * server already knows a crypto id, a stored private identity with that id must be found; if
     * it knows none, new keys are made. The registration echo must match user, auth device and
     * crypto id.
     */
    public final void ensureDeviceIdentity() throws IOException, GeneralSecurityException, JSONException,
            HttpStatusException {
        requireSession();
        // Both fields set means an earlier call got through registration.
        if (deviceIdentity != null && deviceKeyRecord != null) {
            return;
        }
        JSONObject deviceList = post("/api/devices/list", new JSONObject());
        String currentAuthId = deviceId;
        if (!currentAuthId.equals(deviceList.optString("current_device_id"))) {
            SecurityErrors.report("auth_owner_mismatch");
            return;
        }
        JSONArray deviceArray = deviceList.optJSONArray("devices");
        if (deviceArray == null) {
            SecurityErrors.report("server_response_invalid");
            return;
        }
        JSONObject currentDevice = null;
        // A malformed entry, or two entries for the current device, counts as an invalid response.
        for (int index = 0; index < deviceArray.length(); index += 1) {
            JSONObject item = deviceArray.optJSONObject(index);
            if (item == null) {
                SecurityErrors.report("server_response_invalid");
                return;
            }
            if (currentAuthId.equals(item.opt("device_id"))) {
                if (currentDevice != null) {
                    SecurityErrors.report("server_response_invalid");
                    return;
                }
                currentDevice = item;
            }
        }
        if (currentDevice == null || !"trusted".equals(currentDevice.opt("status"))) {
            SecurityErrors.report("trusted_device_not_found");
            return;
        }
        fullLossRecovery = "full_loss_recovery_web".equals(currentDevice.optString("device_name"));
        String remoteCryptoId = DeviceIdentityCodec.extractDeviceId(currentDevice);
        JSONObject localIdentity = parseJsonOrNull(app.store.read("db:identity:device"));
        // The server knows a crypto id that the local record does not carry, so the stored private
        // identities are searched.
        if (!remoteCryptoId.isEmpty()
                && (localIdentity == null || !remoteCryptoId.equals(localIdentity.optString("deviceId")))) {
            // Look for a stored private identity that matches the key the server knows for this device.
            JSONObject identities = app.store.readIdentities();
            // A matching entry is written as the local record, and the check below then ends the
            // loop. Entries that fail to parse, do not match or cannot be written are skipped with
            // continue.
            Iterator<String> iterator = identities.keys();
            while (true) {
                if (iterator.hasNext()) {
                    String key = iterator.next();
                    try {
                        JSONObject stored = new JSONObject(identities.getString(key));
                        JSONObject signPublic = toPublicJwk(stored.getJSONObject("sign"), true);
                        JSONObject dhPublic = toPublicJwk(stored.getJSONObject("dh"), false);
                        String derivedId = E2eeCrypto.hashJson(new JSONObject().put("sign", signPublic)
                                .put("dh", dhPublic));
                        if (!derivedId.equals(remoteCryptoId)) {
                            continue;
                        }
                        // substring(9) strips the 9-character identity: prefix that storeIdentity
                        // puts in front of the reference.
                        localIdentity = new JSONObject().put("deviceId", derivedId).put("signPublicJwk", signPublic)
                                .put("dhPublicJwk", dhPublic).put("nativePrivateRef", key.substring(9));
                    } catch (Exception ignore) {
                        continue;
                    }
                    try {
                        app.store.write("db:identity:device", localIdentity.toString());
                    } catch (Exception ignore) {
                        continue;
                    }
                }
                if (localIdentity != null && remoteCryptoId.equals(localIdentity.optString("deviceId"))) {
                    break;
                }
                SecurityErrors.report("e2ee_local_identity_missing");
                return;
            }
        }
        // With no local record and no crypto id on the server, a fresh identity is generated and
        // stored.
        if (localIdentity == null) {
            if (!remoteCryptoId.isEmpty()) {
                SecurityErrors.report("e2ee_local_identity_missing");
                return;
            }
            localIdentity = storeIdentity(E2eeCrypto.generateDeviceKeys());
        }
        deviceIdentity = loadIdentity(localIdentity);
        String registrationUserId = userId;
        String registrationAuthDeviceId = deviceId;
        JSONObject registration = deviceIdentity;
        if (!registrationAuthDeviceId.equals(currentDevice.opt("device_id"))
                || !"trusted".equals(currentDevice.opt("status"))) {
            SecurityErrors.report("trusted_device_not_found");
            return;
        }
        String existingCryptoId = DeviceIdentityCodec.extractDeviceId(currentDevice);
        String cryptoDeviceId = registration.getString("deviceId");
        // The loaded identity must be the one the server has, when the server has one.
        if (!existingCryptoId.isEmpty() && !existingCryptoId.equals(cryptoDeviceId)) {
            SecurityErrors.report("e2ee_local_identity_missing");
            return;
        }
        JSONObject registered = post("/api/e2ee/device-key", DeviceIdentityCodec.toRegistration(registration));
        if (registered == null ||
                !registrationUserId.equals(registered.opt("user_id")) ||
                !registrationAuthDeviceId.equals(registered.opt("auth_device_id")) ||
                !cryptoDeviceId.equals(registered.opt("crypto_device_id"))) {
            SecurityErrors.report("registration_identity_mismatch");
            return;
        }
        // deviceKeyRecord is set last, so any earlier failure makes the next call start over.
        deviceKeyRecord = registered;
        // Records which user owns this crypto identity. listOwnIdentities reads this to find older
        // own identities.
        app.store.write("native:identity-owner:" + deviceIdentity.getString("deviceId"), userId);
    }

    /**
     * Returns the decrypted bytes of a chat attachment. getAttachment supplies the descriptor,
     * fileCache.fetch gets the expected size, the digest and a ServiceBindings loader for the file
     * id, and E2eeCrypto.decryptFile opens the ciphertext. The ciphertext buffer is zeroed
     * afterwards.
     */
    public final byte[] downloadAttachment(String chatId, String messageId)
            throws IOException, GeneralSecurityException, JSONException {
        JSONObject attachment = getAttachment(chatId, messageId);
        String fileId = attachment.getString("file_id");
        String owner = ownerKey();
        int encryptedSize = attachment.getInt("encrypted_size");
        String digest = attachment.getString("ciphertext_sha256");
        ServiceBindings loader = new ServiceBindings(4, this, fileId);
        byte[] encrypted = fileCache.fetch(owner, chatId, fileId, encryptedSize, digest, loader);
        try {
            return E2eeCrypto.decryptFile(chatId, attachment.getString("file_id"), attachment, encrypted);
        } finally {
            Arrays.fill(encrypted, (byte) 0);
        }
    }

    /**
     * Stores an identity's private keys under identity: plus a fresh UUID, and its public record
     * with that reference as the current local identity. The owner is recorded when a user is
     * signed in. Returns the public record, which loadIdentity can turn back into a full identity.
     */
    public final JSONObject storeIdentity(JSONObject identity) throws IOException, InvalidKeyException,
            KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        String nativeRef = UUID.randomUUID().toString();
        app.store.write(StringConcat.join("identity:", nativeRef), identity.getJSONObject("private").toString());
        JSONObject saved = E2eeCrypto.publicDeviceInfo(identity).put("nativePrivateRef", nativeRef);
        app.store.write("db:identity:device", saved.toString());
        if (!userId.isEmpty()) {
            app.store.write("native:identity-owner:" + identity.getString("deviceId"), userId);
        }
        return saved;
    }

    /**
     * Returns an avatar from the sealed record cache only if it passes validateImage. Any parse,
     * decode or validation failure gives null, and rejected bytes are zeroed.
     */
    public final byte[] loadCachedAvatar(String kind, long version, String target) {
        try {
            JSONObject cached = cacheDb.getRecord(ownerKey(), "avatar", kind + ":" + target + ":" + version);
            if (cached != null) {
                byte[] bytes = java.util.Base64.getDecoder().decode(cached.getString("bytes"));
                try {
                    validateImage(bytes);
                    return bytes;
                } catch (Exception exception) {
                    Arrays.fill(bytes, (byte) 0);
                    return null;
                }
            }
        } catch (Exception ignore) {
        }
        return null;
    }

    /**
     * Fetches the server-held rewraps for the vault identity for every message and quote id on a
     * page not yet cached. Ids must be UUID-shaped and are deduplicated. Requests carry 100 ids
     * each, so 230 ids take calls of 100, 100 and 30. The owner is checked before and after each
     * call so a reply for a previous account is not cached.
     */
    public final void prefetchRecoveryKeys(JSONArray messages) throws IOException, GeneralSecurityException,
            JSONException, HttpStatusException {
        String owner = ownerKey();
        RecoveryVaultStore store = recoveryStore;
        String currentUserId = userId;
        // Only accounts with a recovery identity keep rewrapped message keys on the server.
        if (store.read(RecoveryVaultStore.keyFor("identity", currentUserId)) == null) {
            return;
        }
        HashSet<String> seen = new HashSet<>();
        JSONArray missing = new JSONArray();
        for (int index = 0; index < messages.length(); index += 1) {
            for (String prefix : new String[]{"", "quote_"}) {
                String messageId = messages.getJSONObject(index).optString(prefix + "message_id");
                if (messageId.matches("[a-fA-F0-9-]{36}") && !rewrapCache.containsKey(messageId) && seen.add(messageId)) {
                    missing.put(messageId);
                }
            }
        }
        int start = 0;
        while (start < missing.length()) {
            if (!owner.equals(ownerKey())) {
                SecurityErrors.report("owner_changed");
                return;
            }
            JSONArray chunk = new JSONArray();
            int end = start + 100;
            for (int index = start; index < Math.min(end, missing.length()); index += 1) {
                chunk.put(missing.get(index));
            }
            JSONArray items = post("/api/e2ee/recovery-message-keys",
                    new JSONObject().put("message_ids", chunk)).getJSONArray("items");
            if (!owner.equals(ownerKey())) {
                SecurityErrors.report("owner_changed");
                return;
            }
            for (int index = 0; index < items.length(); index += 1) {
                JSONObject item = items.getJSONObject(index);
                rewrapCache.put(item.getString("message_id"), item.getString("rewrap_wire"));
            }
            start = end;
        }
    }

    /**
     * Loads ids from the stored credential record, and the saved profile if it belongs to that
     * user. Only local storage is read, and ids stay as they are when there is no record.
     */
    public final void restoreStoredSession() throws IOException, InvalidAlgorithmParameterException,
            InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        String credential = app.store.read("ls:dark_device_credential");
        if (credential != null) {
            JSONObject record = new JSONObject(credential);
            userId = record.optString("userId");
            deviceId = record.optString("deviceId");
        }
        String cachedProfile = app.store.read("native:flutter-profile");
        if (cachedProfile != null) {
            JSONObject parsed = new JSONObject(cachedProfile);
            if (userId.equals(parsed.optString("user_id"))) {
                profile = parsed;
            }
        }
    }

    /**
     * Builds the UI form of one server message. Decryption failures do not throw: the entry gets
     * status pending for history_key_pending and error otherwise, with empty text and the code.
     * File messages must name this chat and the server's attachment id. Their descriptor is cached
     * for getAttachment and the text replaced by the sanitized name.
     */
    public final JSONObject toMessageJson(String conversationId, JSONObject serverMessage) throws JSONException {
        JSONObject result = new JSONObject().put("id", serverMessage.optString("message_id"))
                .put("sender", serverMessage.optString("sender_name", "DARK"))
                .put("sender_id", serverMessage.optString("sender_user_id"))
                .put("outgoing", userId.equals(serverMessage.optString("sender_user_id")))
                .put("created_at", serverMessage.optString("created_at"))
                .put("status", "verified").put("text", "");
        try {
            // A message naming another conversation is refused; a missing conversation_id is
            // accepted.
            if (!conversationId.equals(serverMessage.optString("conversation_id", conversationId))) {
                throw new GeneralSecurityException("context_mismatch");
            }
            JSONObject decrypted = decryptMessage(serverMessage.getString("text"), conversationId,
                    serverMessage.getLong("key_epoch"), serverMessage.optString("sender_crypto_device_id"),
                    HistoryProofs.getHistoryRewrap("", serverMessage), true);
            result.put("text", decrypted.getString("text"));
            if (serverMessage.has("attachment_id") && !serverMessage.isNull("attachment_id")) {
                JSONObject attachment = new JSONObject(decrypted.getString("text")).getJSONObject("dark_file");
                if (!conversationId.equals(attachment.getString("chat_id")) ||
                        !serverMessage.getString("attachment_id").equals(attachment.getString("file_id"))) {
                    throw new GeneralSecurityException("file_context_invalid");
                }
                cacheDb.putRecord(ownerKey(), "attachment", result.getString("id"), attachment);
                result.put("text", SessionHub.sanitizeFileName(attachment.optString("name", "Файл")))
                        .put("attachment", MediaMimeUtils.buildFileInfo(attachment));
            }
            if (serverMessage.has("quote_message_id") && !serverMessage.isNull("quote_message_id") &&
                    !serverMessage.optString("quote_message_id").isEmpty()) {
                result.put("quote_id", serverMessage.optString("quote_message_id"))
                        .put("quote_sender", serverMessage.optString("quote_sender_name"));
                // A quote is decrypted without a replay marker. A failure only replaces its text
                // with a localized placeholder and sets quote_error.
                try {
                    String quotedText = decryptMessage(serverMessage.getString("quote_text"), conversationId,
                            serverMessage.getLong("quote_key_epoch"),
                            serverMessage.optString("quote_sender_crypto_device_id"),
                            HistoryProofs.getHistoryRewrap("quote_", serverMessage), false).getString("text");
                    try {
                        JSONObject quotedAttachment = new JSONObject(quotedText).optJSONObject("dark_file");
                        if (quotedAttachment != null) {
                            quotedText = SessionHub.sanitizeFileName(quotedAttachment.optString("name", "Вложение"));
                        }
                    } catch (Exception ignore) {
                    }
                    result.put("quote", quotedText);
                } catch (Exception exception) {
                    result.put("quote", "Цитата недоступна").put("quote_error", errorCode(exception));
                }
            }
        } catch (Exception exception) {
            String code = errorCode(exception);
            // On a full-loss recovery device a pending history key is reported as
            // history_key_unavailable, so the entry shows error, not pending.
            if (fullLossRecovery && code.equals("history_key_pending")) {
                code = "history_key_unavailable";
            }
            result.put("status", code.equals("history_key_pending") ? "pending" : "error").put("text", "")
                    .put("code", code);
        }
        return result;
    }

    /**
     * Lists this account's identities usable in a chat, each with its private part. A stored
     * identity counts when its owner record names the current user, or when it is pinned in this
     * chat as a non-pending device of this user. Entries that fail to parse are skipped. The vault
     * identity is added last under the same pinning rule.
     */
    public final ArrayList<JSONObject> listOwnIdentities(String chatId) throws IOException,
            InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException,
            UnrecoverableKeyException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException,
            JSONException {
        ArrayList<JSONObject> list = new ArrayList<>();
        JSONObject identities = app.store.readIdentities();
        Iterator<String> iterator = identities.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            JSONObject stored;
            JSONObject signPublic;
            JSONObject dhPublic;
            String derivedId;
            JSONObject known;
            String currentUserId;
            KeystoreVault store;
            try {
                stored = new JSONObject(identities.getString(key));
                signPublic = toPublicJwk(stored.getJSONObject("sign"), true);
                dhPublic = toPublicJwk(stored.getJSONObject("dh"), false);
                derivedId = E2eeCrypto.hashJson(new JSONObject().put("sign", signPublic).put("dh", dhPublic));
                known = keyStore.getDevice(chatId, derivedId);
                currentUserId = userId;
                store = app.store;
            } catch (Exception ignore) {
                continue;
            }
            try {
                if (currentUserId.equals(store.read("native:identity-owner:" + derivedId))
                        || known != null && !known.has("pending") && userId.equals(known.optString("user_id"))) {
                    list.add(new JSONObject().put("deviceId", derivedId).put("signPublicJwk", signPublic)
                            .put("dhPublicJwk", dhPublic).put("private", stored));
                }
            } catch (Exception ignore) {
            }
        }
        RecoveryVaultStore vaultStore = recoveryStore;
        String currentUserId = userId;
        JSONObject vaultIdentity = vaultStore.read(RecoveryVaultStore.keyFor("identity", currentUserId));
        if (vaultIdentity != null) {
            JSONObject known = keyStore.getDevice(chatId, vaultIdentity.getString("deviceId"));
            if (known != null && !known.has("pending") && userId.equals(known.optString("user_id"))) {
                list.add(vaultIdentity);
            }
        }
        return list;
    }

    /**
     * Partition key for caches and owner checks: user id and device id joined by a colon, or a
     * lone colon when signed out.
     */
    public final String ownerKey() {
        return userId + ":" + deviceId;
    }

    /**
     * Publishes backup progress only while owner is still the current account. It replaces
     * syncState and emits it on the bridge when one is attached. Errors are swallowed, so a
     * reporting failure does not reach the caller.
     */
    public final void publishSyncState(String owner, String state, int skipped) {
        if (owner.equals(ownerKey())) {
            try {
                JSONObject snapshot = syncState = new JSONObject().put("owner", owner).put("state", state)
                        .put("skipped", skipped);
                EventBridge bridge = app.bridge;
                if (bridge != null) {
                    bridge.emit("recovery_backup", snapshot.toString());
                }
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Refreshes the signed-in state. It renews the session if needed and reloads profile and chat
     * list when their cache is older than five minutes or force_refresh is set. It then loads the
     * crypto identity and recovery state. Crypto failures do not fail the refresh; they return
     * crypto_ready false with the code.
     */
    public final JSONObject refreshState(JSONObject request) throws IOException, GeneralSecurityException,
            JSONException, HttpStatusException {
        if (!app.messenger.hasSession()) {
            restoreCredential();
        }
        // If ids are still empty, they are taken from the stored record before the session is
        // required.
        if (userId.isEmpty()) {
            JSONObject record = parseJsonOrNull(app.store.read("ls:dark_device_credential"));
            if (record != null) {
                userId = record.getString("userId");
                deviceId = record.getString("deviceId");
            }
        }
        requireSession();

        boolean forceRefresh = request.optBoolean("force_refresh", false);
        boolean chatListOnly = "chats".equals(request.optString("scope"));
        JSONObject savedProfile = cacheDb.getRecord(ownerKey(), "profile", "me");
        boolean profileFresh = false;
        // The chats scope never refetches a loaded profile. Otherwise a saved profile stays fresh
        // for 300000 ms: saved 4 minutes ago it is reused; saved 6 minutes ago, or with a time in
        // the future, it is refetched.
        if (profile != null) {
            if (chatListOnly) {
                profileFresh = true;
            } else if (!forceRefresh && savedProfile != null) {
                long savedAt = savedProfile.optLong("saved_at");
                long now = System.currentTimeMillis();
                profileFresh = savedAt > 0L && now >= savedAt && now - savedAt < 300000L;
            }
        }
        if (!profileFresh) {
            JSONObject freshProfile = request("/api/profile/me", "GET", null, new JSONObject(), true);
            if (freshProfile.has("user_id") && !userId.equals(freshProfile.optString("user_id"))) {
                SecurityErrors.report("auth_owner_mismatch");
                return null;
            }
            // The session ids override whatever the server body carries.
            freshProfile.put("user_id", userId).put("device_id", deviceId);
            profile = freshProfile;
            app.store.write("native:flutter-profile", freshProfile.toString());
            cacheDb.putRecord(ownerKey(), "profile", "me", new JSONObject().put("data", freshProfile)
                    .put("saved_at", System.currentTimeMillis()));
        }
        JSONObject savedChats = cacheDb.getRecord(ownerKey(), "chats", "list");
        boolean chatsFresh = false;
        // The chat list follows the same five-minute rule, based on cached_at.
        if (!forceRefresh && savedChats != null) {
            long cachedAt = savedChats.optLong("cached_at");
            long now = System.currentTimeMillis();
            chatsFresh = cachedAt > 0L && now >= cachedAt && now - cachedAt < 300000L;
        }
        if (!chatsFresh) {
            savedChats = post("/api/chats/list", new JSONObject()).put("cached_at", System.currentTimeMillis());
            cacheDb.putRecord(ownerKey(), "chats", "list", savedChats);
        }
        JSONObject result = new JSONObject().put("profile", profile).put("chats", savedChats.optJSONArray("chats"))
                .put("owner", ownerKey()).put("authenticated", true);
        try {
            ensureDeviceIdentity();
            JSONObject activeVault = recoveryStore.vaultFor(userId);
            RecoveryVaultStore store = recoveryStore;
            String owner = userId;
            // The phrase shown is the pending setup's, or else the stored notice.
            JSONObject pending = store.read(RecoveryVaultStore.keyFor("setup", owner));
            String phrase;
            if (pending == null) {
                RecoverySettingsHolder settings = store.settings;
                String noticeKey = RecoveryVaultStore.keyFor("notice", owner);
                phrase = settings.app.store.read(noticeKey);
            } else {
                phrase = pending.getString("phrase");
            }
            if (phrase != null) {
                result.put("recovery_backup_phrase", phrase);
            }
            RecoveryVaultStore conflictStore = recoveryStore;
            String conflictOwner = userId;
            JSONObject staleSetup = conflictStore.read(RecoveryVaultStore.keyFor("setup", conflictOwner));
            // A conflict means a pending setup exists but the vault held locally has a different
            // id.
            result.put("recovery_backup_conflict", staleSetup != null && conflictStore.hasVault(conflictOwner)
                    && !staleSetup.getJSONObject("vault").getString("vault_id")
                    .equals(conflictStore.activeVault.getString("vault_id")));
            // The backup task is offered a start only when a vault is known for this user;
            // startRecoveryBackup applies its own throttle.
            if (activeVault != null && recoveryStore.hasVault(userId)) {
                startRecoveryBackup();
            }
            result.put("crypto_ready", true).put("recovery_backup", syncState);
            return result;
        } catch (Exception exception) {
            result.put("crypto_ready", false).put("crypto_error", errorCode(exception));
            return result;
        }
    }

    /**
     * Sets one field of a media-preview record. The read and write happen under the cacheDb lock,
     * so two concurrent updates through this method do not lose a field.
     */
    public final void updateMediaPreview(String owner, String messageId, String field, Object value)
            throws GeneralSecurityException, JSONException {
        if (!ownerKey().equals(owner)) {
            SecurityErrors.report("owner_changed");
            return;
        }
        synchronized (cacheDb) {
            JSONObject preview = getMediaPreview(owner, messageId);
            preview.put(field, value);
            cacheDb.putRecord(owner, "media-preview", messageId, preview);
        }
    }

    // Rethrows a checked exception from a method that does not declare it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, and the erased cast lets any
        // Throwable through. Callers write throw rethrowUnchecked(...) so the compiler sees the
        // branch end.
        throw (T) thrown;
    }
}
