// Stand-in for the DARK messenger's server (https://app.example): the state it keeps in memory while it
// runs and the work of every endpoint that E2eeChatClient, SessionHub and SessionHttpClient call.
//
// Request fields the client code leaves to the UI (chosen here):
//   profile/update  {display_name?, dark_id? ([a-z0-9_]{3,32}), avatar?: base64 JPEG/PNG/WebP bytes, or null to remove}
//   groups/create   {title, user_ids?: [...], dark_ids?: [...], avatar?: base64 image}
//   groups/invite   {conversation_id, user_ids?: [...], dark_ids?: [...]}
//   profile/push-settings  any flat object, merged into the stored settings; {"enabled": false} stops push events
package server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Messenger {
    static final String GENESIS_ROOT = "0".repeat(64);
    static final long MAX_BODY = 32L * 1024 * 1024 + 16;
    static final long CHALLENGE_MS = 300_000L;
    static final long PAIRING_MS = 300_000L;
    static final String UUID_RE = "[a-fA-F0-9-]{36}";
    static final Set<String> POSTS = Set.of("/api/auth/device/login", "/api/auth/logout", "/api/auth/call/start",
            "/api/auth/call/verify", "/api/auth/recovery/call/start", "/api/auth/recovery/call/verify",
            "/api/profile/update", "/api/profile/push-settings", "/api/users/profile", "/api/users/private-name",
            "/api/chats/list", "/api/chat/direct/start", "/api/chat/send", "/api/chat/messages", "/api/chat/read",
            "/api/chat/message/delete", "/api/groups/create", "/api/groups/invite", "/api/groups/members",
            "/api/devices/list", "/api/devices/delete", "/api/devices/pairing/start", "/api/devices/pairing/status",
            "/api/devices/pairing/claim", "/api/e2ee/device-key", "/api/e2ee/conversation-context",
            "/api/e2ee/history-rewrap", "/api/e2ee/recovery-message-keys", "/api/e2ee/recovery-vault",
            "/api/files/create");

    /** An answer {"error": code} with this status. */
    static final class ApiError extends RuntimeException {
        final int status;

        ApiError(int status, String code) {
            super(code, null, false, false);
            this.status = status;
        }
    }

    /** What goes back: JSON or raw bytes, and the session cookie value to set ("" clears it). */
    static final class Reply {
        int status = 200;
        JSONObject json;
        byte[] bytes;
        String type;
        String cookie;
    }

    static final class User {
        String id, phone, darkId, displayName = "", createdAt;
        byte[] avatar;
        long avatarCounter;
        JSONObject pushSettings = new JSONObject();
        final Map<String, String> privateNames = new HashMap<>();
        final List<Device> devices = new ArrayList<>();
        JSONObject vault;
        byte[] vaultProof;
    }

    static final class Device {
        String id, userId, name, createdAt, lastSeenAt, cryptoId;
        byte[] keyHash;
        boolean revoked;
        JSONObject signingKey, agreementKey;
        final ArrayDeque<JSONObject> events = new ArrayDeque<>();
    }

    static final class Chat {
        String id, type, title, createdAt, lastActivity;
        long epoch = 1, avatarCounter;
        byte[] avatar;
        final LinkedHashSet<String> members = new LinkedHashSet<>();
        final Map<String, String> roles = new HashMap<>();
        final List<Message> messages = new ArrayList<>();
        final Map<String, Long> lastRead = new HashMap<>();
    }

    static final class Message {
        String id, chatId, text, senderUserId, senderDeviceId, senderCryptoId, quoteId, attachmentId, createdAt;
        long epoch, seq;
        boolean deleted;
    }

    static final class FileSlot {
        String id, chatId, userId, sha256;
        long size;
        byte[] content;
    }

    static final class Challenge {
        String id, phone, callPhone;
        boolean recovery;
        long expiresAt, callAt;
        int attempts;
        JSONObject result;
    }

    static final class Pairing {
        String token, userId, creatorDeviceId, claimedDeviceId;
        long expiresAt;
    }

    final SecureRandom random = new SecureRandom();
    final long pushWaitMs;
    final Map<String, User> users = new HashMap<>();
    final Map<String, User> usersByPhone = new HashMap<>();
    final Map<String, User> usersByDarkId = new HashMap<>();
    final Map<String, Device> devices = new HashMap<>();
    final Map<String, Device> devicesByCrypto = new HashMap<>();
    final Map<String, Device> sessions = new HashMap<>();
    final Map<String, Chat> chats = new LinkedHashMap<>();
    final Map<String, Chat> directChats = new HashMap<>();
    final Map<String, Message> messages = new HashMap<>();
    final Map<String, FileSlot> files = new HashMap<>();
    final Map<String, Challenge> challenges = new HashMap<>();
    final Map<String, Pairing> pairings = new HashMap<>();
    /** Rewrapped history keys per target auth device, then per message id. */
    final Map<String, Map<String, String>> rewraps = new HashMap<>();
    /** Message keys rewrapped to a user's recovery vault, per user, then per message id. */
    final Map<String, Map<String, String>> recoveryKeys = new HashMap<>();
    /** The one global append-only key log. */
    final List<JSONObject> keyLog = new ArrayList<>();
    long messageSeq;

    Messenger(long pushWaitMs) {
        this.pushWaitMs = pushWaitMs;
    }

    // ---------------------------------------------------------------- dispatch

    synchronized Reply handle(String method, String path, String query, String token, String idempotencyKey,
                              byte[] body) throws Exception {
        long now = System.currentTimeMillis();
        challenges.values().removeIf(c -> now > c.expiresAt + 3_600_000L);
        pairings.values().removeIf(p -> now > p.expiresAt + PAIRING_MS);
        Reply reply = new Reply();
        if (path.matches("/api/files/[a-f0-9-]{36}/content")) {
            Device device = auth(token);
            String fileId = path.substring(11, 47);
            if (method.equals("PUT")) {
                reply.json = putFile(device, fileId, body);
            } else if (method.equals("GET")) {
                reply.bytes = getFile(device, fileId);
                reply.type = "application/octet-stream";
            } else {
                throw new ApiError(405, "method_not_allowed");
            }
            return reply;
        }
        if (path.matches("/api/(users|groups)/avatar/[a-fA-F0-9-]{36}")) {
            requireMethod(method, "GET");
            avatar(auth(token), path.startsWith("/api/groups/"), path.substring(path.lastIndexOf('/') + 1), query, reply);
            return reply;
        }
        switch (path) {
            case "/api/profile/me" -> {
                requireMethod(method, "GET");
                reply.json = profileJson(user(auth(token)));
                return reply;
            }
            case "/api/push/notification-event" -> {
                requireMethod(method, "GET");
                JSONObject event = nextEvent(auth(token));
                if (event == null) {
                    reply.status = 204;
                } else {
                    reply.json = event;
                }
                return reply;
            }
            case "/api/e2ee/recovery-vault" -> {
                if (method.equals("GET")) {
                    User user = user(auth(token));
                    reply.json = new JSONObject().put("vault", user.vault == null ? JSONObject.NULL : user.vault);
                    return reply;
                }
            }
            default -> {
            }
        }
        if (!POSTS.contains(path)) {
            throw new ApiError(404, "not_found");
        }
        requireMethod(method, "POST");
        JSONObject in;
        try {
            in = body.length == 0 ? new JSONObject() : new JSONObject(new String(body, StandardCharsets.UTF_8));
        } catch (JSONException exception) {
            throw new ApiError(400, "invalid_json");
        }
        try {
            reply.json = switch (path) {
                case "/api/auth/device/login" -> deviceLogin(in, reply);
                case "/api/auth/logout" -> {
                    if (token != null) {
                        sessions.remove(token);
                    }
                    reply.cookie = "";
                    yield new JSONObject();
                }
                case "/api/auth/call/start" -> callStart(in, false);
                case "/api/auth/recovery/call/start" -> callStart(in, true);
                case "/api/auth/call/verify" -> callVerify(in, false, reply);
                case "/api/auth/recovery/call/verify" -> callVerify(in, true, reply);
                case "/api/devices/pairing/claim" -> pairingClaim(in, reply);
                default -> authenticated(path, auth(token), in, idempotencyKey);
            };
        } catch (JSONException exception) {
            throw new ApiError(400, "invalid_request");
        }
        return reply;
    }

    JSONObject authenticated(String path, Device device, JSONObject in, String idempotencyKey) throws Exception {
        User user = user(device);
        return switch (path) {
            case "/api/profile/update" -> profileUpdate(user, in);
            case "/api/profile/push-settings" -> pushSettings(user, in);
            case "/api/users/profile" -> userJson(user, userById(in.getString("user_id")));
            case "/api/users/private-name" -> privateName(user, in);
            case "/api/chats/list" -> chatList(user);
            case "/api/chat/direct/start" -> directStart(user, in);
            case "/api/chat/send" -> send(device, in, idempotencyKey);
            case "/api/chat/messages" -> messagePage(device, in);
            case "/api/chat/read" -> {
                Chat chat = memberChat(user, in.getString("conversation_id"));
                chat.lastRead.put(user.id, messageSeq);
                yield new JSONObject().put("conversation_id", chat.id).put("unread_count", 0);
            }
            case "/api/chat/message/delete" -> deleteMessage(user, in);
            case "/api/groups/create" -> groupCreate(user, in);
            case "/api/groups/invite" -> groupInvite(user, in);
            case "/api/groups/members" -> {
                Chat chat = memberChat(user, in.getString("conversation_id"));
                yield new JSONObject().put("conversation_id", chat.id).put("members", members(user, chat));
            }
            case "/api/devices/list" -> deviceList(device);
            case "/api/devices/delete" -> deviceDelete(device, in);
            case "/api/devices/pairing/start" -> pairingStart(device);
            case "/api/devices/pairing/status" -> pairingStatus(device, in);
            case "/api/e2ee/device-key" -> {
                registerKey(device, in);
                yield new JSONObject().put("user_id", user.id).put("auth_device_id", device.id)
                        .put("crypto_device_id", device.cryptoId);
            }
            case "/api/e2ee/conversation-context" -> context(device, in);
            case "/api/e2ee/history-rewrap" -> historyRewrap(device, in);
            case "/api/e2ee/recovery-message-keys" -> recoveryMessageKeys(user, in);
            case "/api/e2ee/recovery-vault" -> recoveryVault(user, in);
            case "/api/files/create" -> fileCreate(user, in);
            default -> throw new ApiError(404, "not_found");
        };
    }

    // ---------------------------------------------------------------- sessions, sign-in, pairing

    Device auth(String token) {
        Device device = token == null ? null : sessions.get(token);
        if (device == null || device.revoked) {
            throw new ApiError(401, "authentication_required");
        }
        device.lastSeenAt = Instant.now().toString();
        return device;
    }

    String newSession(Device device) {
        String token = secret();
        sessions.put(token, device);
        return token;
    }

    JSONObject deviceLogin(JSONObject in, Reply reply) throws Exception {
        Device device = devices.get(in.getString("device_id"));
        if (device == null || device.revoked || !device.userId.equals(in.getString("user_id"))
                || !MessageDigest.isEqual(device.keyHash, sha256(in.getString("device_key")))) {
            throw new ApiError(403, "trusted_device_not_found");
        }
        reply.cookie = newSession(device);
        device.lastSeenAt = Instant.now().toString();
        return new JSONObject().put("user_id", device.userId).put("device_id", device.id)
                .put("profile", profileJson(user(device)));
    }

    JSONObject callStart(JSONObject in, boolean recovery) throws Exception {
        String phone = phone(in.getString("phone"));
        if (!in.optString("purpose").equals(recovery ? "full_loss_recovery" : "registration")) {
            throw new ApiError(400, "purpose_invalid");
        }
        User user = usersByPhone.get(phone);
        if (recovery && user == null) {
            throw new ApiError(404, "account_not_found");
        }
        if (recovery && user.vault == null) {
            throw new ApiError(409, "recovery_keys_not_backed_up");
        }
        if (!recovery && user != null) {
            throw new ApiError(409, "phone_already_registered");
        }
        Challenge challenge = new Challenge();
        challenge.id = UUID.randomUUID().toString();
        challenge.phone = phone;
        challenge.recovery = recovery;
        challenge.expiresAt = System.currentTimeMillis() + CHALLENGE_MS;
        do {
            challenge.callPhone = "+1555" + String.format("%07d", random.nextInt(10_000_000));
        } while (callPhoneInUse(challenge.callPhone));
        challenges.put(challenge.id, challenge);
        System.out.println("challenge " + challenge.id + (recovery ? " (recovery)" : "") + ": " + phone
                + " must call " + challenge.callPhone + "  -> admin: call " + phone + " " + challenge.callPhone);
        JSONObject out = new JSONObject().put("challenge_id", challenge.id).put("call_phone", challenge.callPhone)
                .put("expires_in_seconds", CHALLENGE_MS / 1000).put("purpose", in.getString("purpose"));
        if (recovery) {
            out.put("recovery_vault", user.vault);
        }
        return out;
    }

    boolean callPhoneInUse(String callPhone) {
        for (Challenge challenge : challenges.values()) {
            if (challenge.callPhone.equals(callPhone) && challenge.result == null) {
                return true;
            }
        }
        return false;
    }

    /** The admin act: the telephone network reports a call from `from` to `to` (or to any pending challenge's number). */
    synchronized JSONObject receiveCall(String from, String to) throws JSONException {
        String caller = phone(from);
        String callee = to == null || to.isBlank() ? null : phone(to);
        long now = System.currentTimeMillis();
        Challenge match = null;
        for (Challenge challenge : challenges.values()) {
            if (challenge.result == null && now <= challenge.expiresAt && challenge.phone.equals(caller)
                    && (callee == null || challenge.callPhone.equals(callee))
                    && (match == null || challenge.expiresAt > match.expiresAt)) {
                match = challenge;
            }
        }
        if (match == null) {
            throw new ApiError(404, "no_pending_challenge");
        }
        match.callAt = now;
        return new JSONObject().put("challenge_id", match.id).put("from", caller).put("to", match.callPhone)
                .put("received_at", Instant.ofEpochMilli(now).toString());
    }

    JSONObject callVerify(JSONObject in, boolean recovery, Reply reply) throws Exception {
        Challenge challenge = challenges.get(in.getString("challenge_id"));
        if (challenge == null || challenge.recovery != recovery) {
            throw new ApiError(404, "challenge_not_found");
        }
        if (challenge.result != null && System.currentTimeMillis() <= challenge.expiresAt) {
            // A repeated verify (the answer was lost) signs the same device in again.
            Device device = devices.get(challenge.result.getString("device_id"));
            if (device == null || device.revoked) {
                throw new ApiError(410, "challenge_expired");
            }
            reply.cookie = newSession(device);
            return challenge.result;
        }
        if (System.currentTimeMillis() > challenge.expiresAt) {
            throw new ApiError(410, "challenge_expired");
        }
        if (challenge.callAt == 0) {
            throw new ApiError(409, "call_not_received");
        }
        User user = usersByPhone.get(challenge.phone);
        String deviceKey = secret();
        Device device;
        if (!recovery) {
            if (user != null) {
                throw new ApiError(409, "phone_already_registered");
            }
            JSONObject registration = in.optJSONObject("e2ee_registration");
            if (registration != null) {
                checkRegistration(registration, null);
            }
            user = newUser(challenge.phone);
            device = newDevice(user, "DARK Android", deviceKey);
            if (registration != null) {
                registerKey(device, registration);
            }
        } else {
            if (user == null || user.vault == null) {
                throw new ApiError(409, "recovery_keys_not_backed_up");
            }
            byte[] proof = decodeBase64(in.optString("recovery_proof"));
            if (proof == null || !MessageDigest.isEqual(proof, user.vaultProof)) {
                if (++challenge.attempts >= 5) {
                    challenges.remove(challenge.id);
                }
                throw new ApiError(403, "recovery_proof_invalid");
            }
            JSONObject registration = in.optJSONObject("e2ee_registration");
            if (registration == null) {
                throw new ApiError(400, "e2ee_registration_required");
            }
            checkRegistration(registration, null);
            // Full loss: the lost devices are revoked; their keys stay for verifying old messages.
            for (Device old : user.devices) {
                if (!old.revoked) {
                    revoke(old);
                }
            }
            device = newDevice(user, "full_loss_recovery_web", deviceKey);
            registerKey(device, registration);
        }
        challenge.result = new JSONObject().put("user_id", user.id).put("device_id", device.id)
                .put("device_key", deviceKey).put("profile", profileJson(user));
        challenge.expiresAt = System.currentTimeMillis() + CHALLENGE_MS;
        reply.cookie = newSession(device);
        return challenge.result;
    }

    JSONObject pairingStart(Device device) throws Exception {
        Pairing pairing = new Pairing();
        pairing.token = secret();
        pairing.userId = device.userId;
        pairing.creatorDeviceId = device.id;
        pairing.expiresAt = System.currentTimeMillis() + PAIRING_MS;
        pairings.put(pairing.token, pairing);
        return new JSONObject().put("pairing_token", pairing.token)
                .put("pairing_link", "https://app.example/app#pairing_token=" + pairing.token)
                .put("expires_in_seconds", PAIRING_MS / 1000)
                .put("expires_at", Instant.ofEpochMilli(pairing.expiresAt).toString());
    }

    JSONObject pairingStatus(Device device, JSONObject in) throws Exception {
        Pairing pairing = pairings.get(in.getString("pairing_token"));
        if (pairing == null || !pairing.userId.equals(device.userId)) {
            throw new ApiError(404, "pairing_token_invalid");
        }
        long left = Math.max(0, pairing.expiresAt - System.currentTimeMillis());
        JSONObject out = new JSONObject().put("pairing_token", pairing.token).put("expires_in_seconds", left / 1000);
        Device claimed = pairing.claimedDeviceId == null ? null : devices.get(pairing.claimedDeviceId);
        if (claimed == null) {
            return out.put("status", left > 0 ? "pending" : "expired");
        }
        out.put("status", "claimed").put("device", deviceJson(claimed, device));
        if (claimed.cryptoId != null && !claimed.revoked) {
            // Ready to hand to the `syncTarget` job: the history is rewrapped to this device.
            out.put("target", new JSONObject().put("target_device_id", claimed.id)
                    .put("target_crypto_device_id", claimed.cryptoId).put("target_agreement_key", claimed.agreementKey));
        }
        return out;
    }

    JSONObject pairingClaim(JSONObject in, Reply reply) throws Exception {
        Pairing pairing = pairings.get(in.getString("pairing_token"));
        if (pairing == null) {
            throw new ApiError(404, "pairing_token_invalid");
        }
        if (pairing.claimedDeviceId != null) {
            throw new ApiError(409, "pairing_token_used");
        }
        Device creator = devices.get(pairing.creatorDeviceId);
        if (System.currentTimeMillis() > pairing.expiresAt || creator.revoked) {
            throw new ApiError(410, "pairing_token_expired");
        }
        JSONObject registration = in.optJSONObject("e2ee_registration");
        if (registration != null) {
            checkRegistration(registration, null);
        }
        String name = in.optString("device_name").trim();
        name = name.isEmpty() ? "Device" : name.substring(0, Math.min(64, name.length()));
        User user = users.get(pairing.userId);
        String deviceKey = secret();
        Device device = newDevice(user, name, deviceKey);
        if (registration != null) {
            registerKey(device, registration);
        }
        pairing.claimedDeviceId = device.id;
        reply.cookie = newSession(device);
        return new JSONObject().put("user_id", user.id).put("device_id", device.id).put("device_key", deviceKey)
                .put("profile", profileJson(user));
    }

    User newUser(String phone) {
        User user = new User();
        user.id = UUID.randomUUID().toString();
        user.phone = phone;
        user.createdAt = Instant.now().toString();
        do {
            user.darkId = "user" + String.format("%08d", random.nextInt(100_000_000));
        } while (usersByDarkId.containsKey(user.darkId));
        users.put(user.id, user);
        usersByPhone.put(phone, user);
        usersByDarkId.put(user.darkId, user);
        newChat("self", null, user);
        return user;
    }

    Device newDevice(User user, String name, String deviceKey) throws Exception {
        Device device = new Device();
        device.id = UUID.randomUUID().toString();
        device.userId = user.id;
        device.name = name;
        device.keyHash = sha256(deviceKey);
        device.createdAt = device.lastSeenAt = Instant.now().toString();
        devices.put(device.id, device);
        user.devices.add(device);
        return device;
    }

    // ---------------------------------------------------------------- devices and the key log

    JSONObject deviceList(Device current) throws Exception {
        JSONArray list = new JSONArray();
        for (Device device : user(current).devices) {
            if (!device.revoked) {
                list.put(deviceJson(device, current));
            }
        }
        return new JSONObject().put("current_device_id", current.id).put("devices", list);
    }

    JSONObject deviceJson(Device device, Device current) throws Exception {
        return new JSONObject().put("device_id", device.id).put("device_name", device.name)
                .put("status", device.revoked ? "revoked" : "trusted").put("current", device == current)
                .put("created_at", device.createdAt).put("last_seen_at", device.lastSeenAt)
                .put("e2ee_crypto_device_id", device.cryptoId == null ? JSONObject.NULL : device.cryptoId)
                .put("e2ee_agreement_key", device.agreementKey == null ? JSONObject.NULL : device.agreementKey);
    }

    JSONObject deviceDelete(Device current, JSONObject in) throws Exception {
        Device device = devices.get(in.getString("device_id"));
        if (device == null || device.revoked || !device.userId.equals(current.userId)) {
            throw new ApiError(404, "device_not_found");
        }
        if (device == current) {
            throw new ApiError(409, "current_device_delete_forbidden");
        }
        revoke(device);
        return new JSONObject().put("device_id", device.id).put("deleted", true);
    }

    void revoke(Device device) throws Exception {
        device.revoked = true;
        sessions.values().removeIf(d -> d == device);
        pairings.values().removeIf(p -> p.creatorDeviceId.equals(device.id) && p.claimedDeviceId == null);
        if (device.cryptoId != null) {
            appendKeyLog("device_revoked", device.userId, device.cryptoId, null, null);
        }
        bumpEpochs(device.userId);
        notifyAll();
    }

    /** Checks {crypto_device_id, signing_key, agreement_key}; returns the crypto device id. */
    String checkRegistration(JSONObject registration, Device device) throws Exception {
        String cryptoId = registration.getString("crypto_device_id");
        JSONObject sign = registration.getJSONObject("signing_key");
        JSONObject dh = registration.getJSONObject("agreement_key");
        if (!isP256Jwk(sign) || !isP256Jwk(dh)) {
            throw new ApiError(400, "e2ee_key_invalid");
        }
        if (!cryptoId.equals(hashJson(new JSONObject().put("sign", sign).put("dh", dh)))) {
            throw new ApiError(400, "crypto_device_id_mismatch");
        }
        Device owner = devicesByCrypto.get(cryptoId);
        if (owner != null && owner != device) {
            throw new ApiError(409, "crypto_device_id_taken");
        }
        if (device != null && device.cryptoId != null && !device.cryptoId.equals(cryptoId)) {
            throw new ApiError(409, "device_key_conflict");
        }
        return cryptoId;
    }

    void registerKey(Device device, JSONObject registration) throws Exception {
        String cryptoId = checkRegistration(registration, device);
        if (cryptoId.equals(device.cryptoId)) {
            return;
        }
        device.cryptoId = cryptoId;
        device.signingKey = registration.getJSONObject("signing_key");
        device.agreementKey = registration.getJSONObject("agreement_key");
        devicesByCrypto.put(cryptoId, device);
        appendKeyLog("device_key", device.userId, cryptoId, device.signingKey, device.agreementKey);
        bumpEpochs(device.userId);
    }

    String keyLogRoot(int size) {
        return size == 0 ? GENESIS_ROOT : keyLog.get(size - 1).optString("entry_hash");
    }

    /** Appends an entry chained to the current root: entry_hash = hex SHA-256 of the canonical entry without it. */
    void appendKeyLog(String kind, String userId, String cryptoId, JSONObject sign, JSONObject dh) throws Exception {
        JSONObject entry = new JSONObject().put("sequence_id", keyLog.size() + 1)
                .put("previous_hash", keyLogRoot(keyLog.size())).put("kind", kind).put("user_id", userId)
                .put("crypto_device_id", cryptoId).put("created_at", Instant.now().toString());
        if (sign != null) {
            entry.put("signing_key", sign).put("agreement_key", dh);
        }
        entry.put("entry_hash", MessengerServer.hex(sha256(MessengerServer.canonicalJson(entry))));
        keyLog.add(entry);
    }

    void bumpEpochs(String userId) {
        for (Chat chat : chats.values()) {
            if (chat.members.contains(userId)) {
                chat.epoch++;
            }
        }
    }

    static JSONObject contextDevice(String cryptoId, String userId, JSONObject sign, JSONObject dh) throws Exception {
        return new JSONObject().put("crypto_device_id", cryptoId).put("user_id", userId).put("signing_key", sign)
                .put("agreement_key", dh);
    }

    JSONObject context(Device device, JSONObject in) throws Exception {
        User user = user(device);
        Chat chat = memberChat(user, in.getString("conversation_id"));
        long known = in.optLong("known_key_log_size", 0);
        if (known < 0 || known > keyLog.size()
                || !keyLogRoot((int) known).equals(in.optString("known_key_log_root", GENESIS_ROOT))) {
            throw new ApiError(409, "key_log_conflict");
        }
        JSONArray chain = new JSONArray();
        for (int index = (int) known; index < keyLog.size(); index++) {
            chain.put(keyLog.get(index));
        }
        // Recipients: every live registered device of every member, and each member's recovery vault.
        JSONArray current = new JSONArray();
        Set<String> listed = new LinkedHashSet<>();
        boolean peerReady = false;
        for (String memberId : chat.members) {
            User member = users.get(memberId);
            for (Device other : member.devices) {
                if (!other.revoked && other.cryptoId != null && listed.add(other.cryptoId)) {
                    current.put(contextDevice(other.cryptoId, memberId, other.signingKey, other.agreementKey));
                    peerReady |= !memberId.equals(user.id);
                }
            }
            if (member.vault != null && listed.add(member.vault.getString("crypto_device_id"))) {
                current.put(contextDevice(member.vault.getString("crypto_device_id"), memberId,
                        member.vault.getJSONObject("signing_key"), member.vault.getJSONObject("agreement_key")));
            }
        }
        // Only for checking signatures: revoked devices of the members and every device that sent here.
        JSONArray verification = new JSONArray();
        List<Device> past = new ArrayList<>();
        for (String memberId : chat.members) {
            past.addAll(users.get(memberId).devices);
        }
        for (Message message : chat.messages) {
            Device sender = devicesByCrypto.get(message.senderCryptoId);
            if (sender != null) {
                past.add(sender);
            }
        }
        for (Device other : past) {
            if (other.cryptoId != null && listed.add(other.cryptoId)) {
                verification.put(contextDevice(other.cryptoId, other.userId, other.signingKey, other.agreementKey));
            }
        }
        return new JSONObject().put("conversation_id", chat.id).put("chat_type", chat.type)
                .put("key_epoch", chat.epoch).put("key_log_size", keyLog.size())
                .put("key_log_root", keyLogRoot(keyLog.size())).put("key_log_chain", chain)
                .put("devices", current).put("verification_devices", verification)
                .put("send_ready", !chat.type.equals("direct") || peerReady)
                .put("recovery_ready", true).put("current_account_recovery_ready", true);
    }

    // ---------------------------------------------------------------- history rewrap and recovery

    JSONObject historyRewrap(Device device, JSONObject in) throws Exception {
        Device target = devices.get(in.getString("target_device_id"));
        if (target == null || target.revoked || !target.userId.equals(device.userId) || target.cryptoId == null) {
            throw new ApiError(404, "target_device_not_found");
        }
        Map<String, String> store = rewraps.computeIfAbsent(target.id, k -> new HashMap<>());
        return new JSONObject().put("stored_count", storeRewraps(user(device), in, target.cryptoId, store));
    }

    JSONObject recoveryMessageKeys(User user, JSONObject in) throws Exception {
        Map<String, String> store = recoveryKeys.computeIfAbsent(user.id, k -> new HashMap<>());
        if (in.has("message_ids")) {
            JSONArray ids = in.getJSONArray("message_ids");
            if (ids.length() > 100) {
                throw new ApiError(400, "too_many_items");
            }
            JSONArray items = new JSONArray();
            for (int index = 0; index < ids.length(); index++) {
                String id = ids.getString(index);
                Message message = messages.get(id);
                if (store.containsKey(id) && message != null && chats.get(message.chatId).members.contains(user.id)) {
                    items.put(new JSONObject().put("message_id", id).put("rewrap_wire", store.get(id)));
                }
            }
            return new JSONObject().put("items", items);
        }
        if (user.vault == null) {
            throw new ApiError(409, "recovery_vault_missing");
        }
        return new JSONObject().put("stored_count",
                storeRewraps(user, in, user.vault.getString("crypto_device_id"), store));
    }

    int storeRewraps(User user, JSONObject in, String recipientCryptoId, Map<String, String> store) throws Exception {
        JSONArray items = in.getJSONArray("items");
        if (items.length() > 40) {
            throw new ApiError(400, "too_many_items");
        }
        Map<String, String> accepted = new LinkedHashMap<>();
        for (int index = 0; index < items.length(); index++) {
            JSONObject item = items.getJSONObject(index);
            String id = item.getString("message_id");
            String wire = item.getString("rewrap_wire");
            JSONObject proof;
            try {
                proof = wire.startsWith("DARK-E2EE-REWRAP-1:") ? new JSONObject(wire.substring(19)) : null;
            } catch (JSONException exception) {
                proof = null;
            }
            if (proof == null || wire.length() > 65536 || !id.equals(proof.optString("message_id"))
                    || !recipientCryptoId.equals(proof.optString("recipient_device_id"))) {
                throw new ApiError(400, "rewrap_invalid");
            }
            Message message = messages.get(id);
            if (message != null && chats.get(message.chatId).members.contains(user.id)
                    && message.chatId.equals(proof.optString("chat_id"))) {
                accepted.put(id, wire);
            }
        }
        store.putAll(accepted);
        return accepted.size();
    }

    JSONObject recoveryVault(User user, JSONObject in) throws Exception {
        JSONObject vault = in.getJSONObject("vault");
        if (user.vault != null) {
            // One vault per account: a second upload gets the stored one back.
            return new JSONObject().put("vault", user.vault);
        }
        byte[] proof = decodeBase64(in.getString("recovery_proof"));
        if (!user.id.equals(vault.getString("user_id"))) {
            throw new ApiError(403, "recovery_vault_owner_mismatch");
        }
        String cryptoId = vault.getString("crypto_device_id");
        JSONObject sign = vault.getJSONObject("signing_key");
        JSONObject dh = vault.getJSONObject("agreement_key");
        if (proof == null || proof.length != 32 || vault.getInt("v") != 1
                || !"account-recovery-vault".equals(vault.getString("kind"))
                || !vault.getString("vault_id").matches(UUID_RE) || !"PBKDF2-SHA256".equals(vault.getString("kdf"))
                || vault.getInt("iterations") != 600000 || !vault.getString("salt").matches("[A-Za-z0-9_-]{22}")
                || !vault.getString("nonce").matches("[A-Za-z0-9_-]{16}")
                || !vault.getString("ciphertext").matches("[A-Za-z0-9_-]{128,32768}")
                || !isP256Jwk(sign) || !isP256Jwk(dh)
                || !cryptoId.equals(hashJson(new JSONObject().put("sign", sign).put("dh", dh)))) {
            throw new ApiError(400, "recovery_vault_invalid");
        }
        if (devicesByCrypto.containsKey(cryptoId)) {
            throw new ApiError(409, "crypto_device_id_taken");
        }
        user.vault = vault;
        user.vaultProof = proof;
        appendKeyLog("recovery_vault", user.id, cryptoId, sign, dh);
        bumpEpochs(user.id);
        return new JSONObject().put("vault", vault);
    }

    // ---------------------------------------------------------------- profiles and users

    User user(Device device) {
        return users.get(device.userId);
    }

    User userById(String id) {
        User user = users.get(id);
        if (user == null) {
            throw new ApiError(404, "user_not_found");
        }
        return user;
    }

    User userByDarkId(String raw) {
        User user = usersByDarkId.get(normalizeDarkId(raw));
        if (user == null) {
            throw new ApiError(404, "user_not_found");
        }
        return user;
    }

    static String normalizeDarkId(String raw) {
        String id = raw.trim().toLowerCase();
        return id.startsWith("@") ? id.substring(1) : id;
    }

    String nameFor(User viewer, User user) {
        String privateName = viewer.privateNames.get(user.id);
        if (privateName != null) {
            return privateName;
        }
        return user.displayName.isEmpty() ? user.darkId : user.displayName;
    }

    static long avatarVersion(byte[] avatar, long counter) {
        return avatar == null ? 0 : counter;
    }

    JSONObject profileJson(User user) throws Exception {
        return new JSONObject().put("user_id", user.id).put("dark_id", user.darkId)
                .put("display_name", user.displayName).put("phone", user.phone)
                .put("avatar_version", avatarVersion(user.avatar, user.avatarCounter))
                .put("push_settings", user.pushSettings).put("created_at", user.createdAt);
    }

    JSONObject userJson(User viewer, User user) throws Exception {
        String privateName = viewer.privateNames.get(user.id);
        return new JSONObject().put("user_id", user.id).put("dark_id", user.darkId)
                .put("display_name", user.displayName)
                .put("private_name", privateName == null ? JSONObject.NULL : privateName)
                .put("avatar_version", avatarVersion(user.avatar, user.avatarCounter));
    }

    JSONObject profileUpdate(User user, JSONObject in) throws Exception {
        if (in.has("display_name")) {
            String name = in.isNull("display_name") ? "" : in.getString("display_name").trim();
            if (name.length() > 64) {
                throw new ApiError(400, "display_name_invalid");
            }
            user.displayName = name;
        }
        if (in.has("dark_id")) {
            String id = normalizeDarkId(in.getString("dark_id"));
            if (!id.matches("[a-z0-9_]{3,32}")) {
                throw new ApiError(400, "dark_id_invalid");
            }
            User other = usersByDarkId.get(id);
            if (other != null && other != user) {
                throw new ApiError(409, "dark_id_taken");
            }
            usersByDarkId.remove(user.darkId);
            user.darkId = id;
            usersByDarkId.put(id, user);
        }
        if (in.has("avatar")) {
            user.avatar = in.isNull("avatar") || in.getString("avatar").isEmpty() ? null : image(in.getString("avatar"));
            user.avatarCounter++;
        }
        return profileJson(user);
    }

    JSONObject pushSettings(User user, JSONObject in) throws Exception {
        if (in.toString().length() > 4096) {
            throw new ApiError(400, "push_settings_invalid");
        }
        for (java.util.Iterator<String> keys = in.keys(); keys.hasNext(); ) {
            String key = keys.next();
            user.pushSettings.put(key, in.get(key));
        }
        return new JSONObject().put("push_settings", user.pushSettings);
    }

    JSONObject privateName(User user, JSONObject in) throws Exception {
        User target = userById(in.getString("user_id"));
        String name = in.isNull("private_name") ? "" : in.getString("private_name").trim();
        if (name.length() > 64) {
            throw new ApiError(400, "private_name_invalid");
        }
        if (name.isEmpty()) {
            user.privateNames.remove(target.id);
        } else {
            user.privateNames.put(target.id, name);
        }
        return new JSONObject().put("user_id", target.id).put("private_name", name.isEmpty() ? JSONObject.NULL : name);
    }

    void avatar(Device device, boolean group, String id, String query, Reply reply) {
        byte[] bytes;
        long version;
        if (group) {
            Chat chat = chats.get(id);
            if (chat == null || !chat.type.equals("group") || !chat.members.contains(device.userId)) {
                throw new ApiError(404, "avatar_not_found");
            }
            bytes = chat.avatar;
            version = avatarVersion(chat.avatar, chat.avatarCounter);
        } else {
            User user = users.get(id);
            bytes = user == null ? null : user.avatar;
            version = user == null ? 0 : avatarVersion(user.avatar, user.avatarCounter);
        }
        String wanted = null;
        for (String part : (query == null ? "" : query).split("&")) {
            if (part.startsWith("v=")) {
                wanted = part.substring(2);
            }
        }
        if (bytes == null || wanted != null && !wanted.equals(Long.toString(version))) {
            throw new ApiError(404, "avatar_not_found");
        }
        reply.bytes = bytes;
        reply.type = MessengerServer.imageType(bytes);
    }

    /** Base64 image bytes from a request: JPEG, PNG or WebP, at most 2 MiB, 1 to 4096 px a side. */
    static byte[] image(String base64) {
        byte[] bytes = decodeBase64(base64);
        if (bytes == null || bytes.length < 1 || bytes.length > 2 * 1024 * 1024
                || MessengerServer.imageType(bytes) == null) {
            throw new ApiError(400, "avatar_invalid");
        }
        int[] size = MessengerServer.imageSize(bytes);
        if (size == null || size[0] < 1 || size[1] < 1 || size[0] > 4096 || size[1] > 4096) {
            throw new ApiError(400, "avatar_invalid");
        }
        return bytes;
    }

    // ---------------------------------------------------------------- chats and groups

    Chat newChat(String type, String title, User... members) {
        Chat chat = new Chat();
        chat.id = UUID.randomUUID().toString();
        chat.type = type;
        chat.title = title;
        chat.createdAt = chat.lastActivity = Instant.now().toString();
        for (User member : members) {
            chat.members.add(member.id);
            chat.roles.put(member.id, chat.roles.isEmpty() ? "owner" : "member");
        }
        chats.put(chat.id, chat);
        return chat;
    }

    Chat memberChat(User user, String id) {
        Chat chat = chats.get(id);
        if (chat == null || !chat.members.contains(user.id)) {
            throw new ApiError(404, "conversation_not_found");
        }
        return chat;
    }

    Chat selfChat(User user) {
        for (Chat chat : chats.values()) {
            if (chat.type.equals("self") && chat.members.contains(user.id)) {
                return chat;
            }
        }
        return newChat("self", null, user);
    }

    JSONObject chatJson(User viewer, Chat chat) throws Exception {
        long unread = 0;
        long read = chat.lastRead.getOrDefault(viewer.id, 0L);
        for (Message message : chat.messages) {
            if (!message.deleted && message.seq > read && !message.senderUserId.equals(viewer.id)) {
                unread++;
            }
        }
        JSONObject out = new JSONObject().put("conversation_id", chat.id).put("chat_type", chat.type)
                .put("member_count", chat.members.size()).put("unread_count", unread)
                .put("last_message_at", chat.lastActivity).put("created_at", chat.createdAt);
        switch (chat.type) {
            case "direct" -> {
                User peer = null;
                for (String memberId : chat.members) {
                    if (!memberId.equals(viewer.id)) {
                        peer = users.get(memberId);
                    }
                }
                out.put("title", nameFor(viewer, peer)).put("peer_user_id", peer.id).put("peer_dark_id", peer.darkId)
                        .put("avatar_version", avatarVersion(peer.avatar, peer.avatarCounter));
            }
            case "self" -> out.put("title", "Избранное")
                    .put("avatar_version", avatarVersion(viewer.avatar, viewer.avatarCounter));
            default -> out.put("title", chat.title).put("avatar_version", avatarVersion(chat.avatar, chat.avatarCounter));
        }
        return out;
    }

    JSONObject chatList(User user) throws Exception {
        List<Chat> list = new ArrayList<>();
        for (Chat chat : chats.values()) {
            if (chat.members.contains(user.id)) {
                list.add(chat);
            }
        }
        list.sort((a, b) -> b.lastActivity.compareTo(a.lastActivity));
        JSONArray out = new JSONArray();
        for (Chat chat : list) {
            out.put(chatJson(user, chat));
        }
        return new JSONObject().put("chats", out);
    }

    JSONObject directStart(User user, JSONObject in) throws Exception {
        User peer = userByDarkId(in.getString("dark_id"));
        if (peer == user) {
            return chatJson(user, selfChat(user));
        }
        String key = user.id.compareTo(peer.id) < 0 ? user.id + "|" + peer.id : peer.id + "|" + user.id;
        Chat chat = directChats.get(key);
        if (chat == null) {
            chat = newChat("direct", null, user, peer);
            directChats.put(key, chat);
        }
        return chatJson(user, chat);
    }

    List<User> invitees(JSONObject in) throws Exception {
        List<User> list = new ArrayList<>();
        JSONArray ids = in.optJSONArray("user_ids");
        for (int index = 0; ids != null && index < ids.length(); index++) {
            list.add(userById(ids.getString(index)));
        }
        JSONArray darkIds = in.optJSONArray("dark_ids");
        for (int index = 0; darkIds != null && index < darkIds.length(); index++) {
            list.add(userByDarkId(darkIds.getString(index)));
        }
        return list;
    }

    JSONObject groupCreate(User user, JSONObject in) throws Exception {
        String title = in.optString("title").trim();
        if (title.isEmpty() || title.length() > 64) {
            throw new ApiError(400, "group_title_invalid");
        }
        List<User> others = invitees(in);
        byte[] avatar = in.has("avatar") && !in.isNull("avatar") ? image(in.getString("avatar")) : null;
        Chat chat = newChat("group", title, user);
        for (User other : others) {
            chat.members.add(other.id);
            chat.roles.putIfAbsent(other.id, "member");
        }
        if (avatar != null) {
            chat.avatar = avatar;
            chat.avatarCounter = 1;
        }
        return chatJson(user, chat);
    }

    JSONObject groupInvite(User user, JSONObject in) throws Exception {
        Chat chat = memberChat(user, in.getString("conversation_id"));
        if (!chat.type.equals("group")) {
            throw new ApiError(400, "not_a_group");
        }
        JSONArray added = new JSONArray();
        for (User other : invitees(in)) {
            if (chat.members.add(other.id)) {
                chat.roles.put(other.id, "member");
                added.put(other.id);
            }
        }
        if (added.length() > 0) {
            chat.epoch++;
        }
        return chatJson(user, chat).put("added_user_ids", added).put("members", members(user, chat));
    }

    JSONArray members(User viewer, Chat chat) throws Exception {
        JSONArray list = new JSONArray();
        for (String memberId : chat.members) {
            list.put(userJson(viewer, users.get(memberId)).put("role", chat.roles.get(memberId))
                    .put("name", nameFor(viewer, users.get(memberId))));
        }
        return list;
    }

    // ---------------------------------------------------------------- messages

    static String optional(JSONObject in, String key) {
        return in.has(key) && !in.isNull(key) ? in.optString(key) : null;
    }

    JSONObject send(Device device, JSONObject in, String idempotencyKey) throws Exception {
        User user = user(device);
        Chat chat = memberChat(user, in.getString("conversation_id"));
        String id = in.getString("client_message_id");
        String text = in.getString("text");
        if (!id.matches(UUID_RE)) {
            throw new ApiError(400, "client_message_id_invalid");
        }
        if (idempotencyKey != null && !idempotencyKey.equals(id)) {
            throw new ApiError(400, "idempotency_key_mismatch");
        }
        Message old = messages.get(id);
        if (old != null) {
            if (old.chatId.equals(chat.id) && old.text.equals(text) && old.senderDeviceId.equals(device.id)) {
                return sendReply(old);
            }
            throw new ApiError(409, "message_id_conflict");
        }
        if (in.optInt("e2ee_version") != 3) {
            throw new ApiError(400, "e2ee_version_unsupported");
        }
        if (device.cryptoId == null || !device.cryptoId.equals(in.getString("sender_device_id"))) {
            throw new ApiError(403, "sender_device_mismatch");
        }
        long epoch = in.getLong("key_epoch");
        if (epoch < 0 || epoch > chat.epoch) {
            throw new ApiError(409, "key_epoch_invalid");
        }
        JSONObject document;
        try {
            document = text.startsWith("DARK-E2EE-3:") && text.length() <= 4194304
                    ? new JSONObject(text.substring(12)) : null;
        } catch (JSONException exception) {
            document = null;
        }
        if (document == null || !id.equals(document.optString("message_id"))
                || !chat.id.equals(document.optString("chat_id")) || document.optLong("epoch", -1) != epoch
                || !device.cryptoId.equals(document.optString("sender_device_id"))) {
            throw new ApiError(400, "e2ee_payload_invalid");
        }
        String quoteId = optional(in, "quote_message_id");
        if (quoteId != null && quoteId.isEmpty()) {
            quoteId = null;
        }
        if (quoteId != null && (!messages.containsKey(quoteId) || !messages.get(quoteId).chatId.equals(chat.id))) {
            throw new ApiError(400, "quote_message_invalid");
        }
        String attachmentId = optional(in, "attachment_id");
        if (attachmentId != null) {
            FileSlot file = files.get(attachmentId);
            if (file == null || !file.chatId.equals(chat.id) || !file.userId.equals(user.id) || file.content == null) {
                throw new ApiError(400, "attachment_invalid");
            }
        }
        Message message = new Message();
        message.id = id;
        message.chatId = chat.id;
        message.text = text;
        message.senderUserId = user.id;
        message.senderDeviceId = device.id;
        message.senderCryptoId = device.cryptoId;
        message.quoteId = quoteId;
        message.attachmentId = attachmentId;
        message.epoch = epoch;
        message.seq = ++messageSeq;
        message.createdAt = chat.lastActivity = Instant.now().toString();
        chat.messages.add(message);
        messages.put(id, message);
        chat.lastRead.put(user.id, message.seq);
        for (String memberId : chat.members) {
            User member = users.get(memberId);
            if (!member.pushSettings.optBoolean("enabled", true)) {
                continue;
            }
            for (Device other : member.devices) {
                if (other != device && !other.revoked) {
                    other.events.add(new JSONObject().put("event_id", UUID.randomUUID().toString())
                            .put("type", "message").put("conversation_id", chat.id).put("message_id", id)
                            .put("chat_type", chat.type).put("title", chatJson(member, chat).getString("title"))
                            .put("sender_name", nameFor(member, user))
                            .put("body", attachmentId == null ? "Новое сообщение" : "Вложение")
                            .put("created_at", message.createdAt));
                    while (other.events.size() > 100) {
                        other.events.poll();
                    }
                }
            }
        }
        notifyAll();
        return sendReply(message);
    }

    static JSONObject sendReply(Message message) throws Exception {
        return new JSONObject().put("conversation_id", message.chatId).put("message_id", message.id)
                .put("created_at", message.createdAt);
    }

    JSONObject messageJson(User viewer, Device device, Message message) throws Exception {
        Map<String, String> deviceRewraps = rewraps.getOrDefault(device.id, Map.of());
        JSONObject out = new JSONObject().put("message_id", message.id).put("conversation_id", message.chatId)
                .put("text", message.text).put("key_epoch", message.epoch)
                .put("sender_crypto_device_id", message.senderCryptoId).put("sender_user_id", message.senderUserId)
                .put("sender_name", nameFor(viewer, users.get(message.senderUserId)))
                .put("created_at", message.createdAt)
                .put("attachment_id", message.attachmentId == null ? JSONObject.NULL : message.attachmentId)
                .put("history_rewrap", deviceRewraps.containsKey(message.id)
                        ? deviceRewraps.get(message.id) : JSONObject.NULL)
                .put("quote_message_id", message.quoteId == null ? JSONObject.NULL : message.quoteId);
        Message quote = message.quoteId == null ? null : messages.get(message.quoteId);
        if (quote != null && !quote.deleted) {
            out.put("quote_text", quote.text).put("quote_key_epoch", quote.epoch)
                    .put("quote_sender_crypto_device_id", quote.senderCryptoId)
                    .put("quote_sender_name", nameFor(viewer, users.get(quote.senderUserId)))
                    .put("quote_history_rewrap", deviceRewraps.containsKey(quote.id)
                            ? deviceRewraps.get(quote.id) : JSONObject.NULL);
        }
        return out;
    }

    /** Oldest first; at most the 500 messages before before_message_id (or the newest 500). */
    JSONObject messagePage(Device device, JSONObject in) throws Exception {
        User user = user(device);
        Chat chat = memberChat(user, in.getString("conversation_id"));
        long before = Long.MAX_VALUE;
        String beforeId = optional(in, "before_message_id");
        if (beforeId != null) {
            Message anchor = messages.get(beforeId);
            if (anchor == null || !anchor.chatId.equals(chat.id)) {
                throw new ApiError(404, "message_not_found");
            }
            before = anchor.seq;
        }
        List<Message> page = new ArrayList<>();
        for (Message message : chat.messages) {
            if (!message.deleted && message.seq < before) {
                page.add(message);
            }
        }
        JSONArray out = new JSONArray();
        for (Message message : page.subList(Math.max(0, page.size() - 500), page.size())) {
            out.put(messageJson(user, device, message));
        }
        return new JSONObject().put("conversation_id", chat.id).put("title", chatJson(user, chat).getString("title"))
                .put("chat_type", chat.type).put("messages", out);
    }

    JSONObject deleteMessage(User user, JSONObject in) throws Exception {
        Chat chat = memberChat(user, in.getString("conversation_id"));
        Message message = messages.get(in.getString("message_id"));
        if (message == null || message.deleted || !message.chatId.equals(chat.id)) {
            throw new ApiError(404, "message_not_found");
        }
        if (!message.senderUserId.equals(user.id)) {
            throw new ApiError(403, "message_delete_forbidden");
        }
        message.deleted = true;
        return new JSONObject().put("conversation_id", chat.id).put("message_id", message.id).put("deleted", true);
    }

    /** Waits up to pushWaitMs for the device's next push event; null when none came. */
    JSONObject nextEvent(Device device) throws InterruptedException {
        long deadline = System.currentTimeMillis() + pushWaitMs;
        while (device.events.isEmpty() && !device.revoked) {
            long left = deadline - System.currentTimeMillis();
            if (left <= 0) {
                break;
            }
            wait(left);
        }
        return device.events.poll();
    }

    // ---------------------------------------------------------------- files

    JSONObject fileCreate(User user, JSONObject in) throws Exception {
        Chat chat = memberChat(user, in.getString("conversation_id"));
        long size = in.getLong("encrypted_size");
        if (size < 17 || size > MAX_BODY) {
            throw new ApiError(400, "file_size_invalid");
        }
        FileSlot file = new FileSlot();
        file.id = UUID.randomUUID().toString();
        file.chatId = chat.id;
        file.userId = user.id;
        file.size = size;
        files.put(file.id, file);
        return new JSONObject().put("file_id", file.id).put("upload_url", "/api/files/" + file.id + "/content")
                .put("encrypted_size", size).put("max_encrypted_file_bytes", MAX_BODY);
    }

    JSONObject putFile(Device device, String id, byte[] body) throws Exception {
        FileSlot file = files.get(id);
        if (file == null || !file.userId.equals(device.userId)) {
            throw new ApiError(404, "file_not_found");
        }
        if (body.length != file.size) {
            throw new ApiError(400, "file_size_mismatch");
        }
        String digest = MessengerServer.hex(MessageDigest.getInstance("SHA-256").digest(body));
        if (file.content != null && !file.sha256.equals(digest)) {
            throw new ApiError(409, "file_already_uploaded");
        }
        file.content = body;
        file.sha256 = digest;
        return new JSONObject().put("file_id", id).put("encrypted_size", body.length).put("ciphertext_sha256", digest);
    }

    byte[] getFile(Device device, String id) {
        FileSlot file = files.get(id);
        if (file == null || file.content == null || !chats.get(file.chatId).members.contains(device.userId)) {
            throw new ApiError(404, "file_not_found");
        }
        return file.content;
    }

    // ---------------------------------------------------------------- helpers

    static void requireMethod(String method, String expected) {
        if (!method.equals(expected)) {
            throw new ApiError(405, "method_not_allowed");
        }
    }

    /** "+" and the digits of a phone number (7 to 15 of them). */
    static String phone(String raw) {
        if (!raw.matches("[+0-9 ()./-]{1,40}")) {
            throw new ApiError(400, "phone_invalid");
        }
        String digits = raw.replaceAll("[^0-9]", "");
        if (digits.length() < 7 || digits.length() > 15) {
            throw new ApiError(400, "phone_invalid");
        }
        return "+" + digits;
    }

    String secret() {
        byte[] bytes = new byte[32];
        random.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    static byte[] sha256(String text) throws Exception {
        return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
    }

    /** base64url(SHA-256(canonical JSON)), as the client derives crypto device ids. */
    static String hashJson(JSONObject value) throws Exception {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(sha256(MessengerServer.canonicalJson(value)));
    }

    /** Standard or URL-safe base64, padded or not; null when it is neither. */
    static byte[] decodeBase64(String text) {
        try {
            String clean = text.trim().replace('-', '+').replace('_', '/').replace("=", "");
            return Base64.getDecoder().decode(clean + "==".substring(0, (4 - clean.length() % 4) % 4));
        } catch (IllegalArgumentException | StringIndexOutOfBoundsException exception) {
            return null;
        }
    }

    static boolean isP256Jwk(JSONObject jwk) {
        if (!"EC".equals(jwk.optString("kty")) || !"P-256".equals(jwk.optString("crv"))) {
            return false;
        }
        for (String coordinate : new String[]{"x", "y"}) {
            String value = jwk.optString(coordinate);
            if (!value.matches("[A-Za-z0-9_-]{43}") || decodeBase64(value).length != 32) {
                return false;
            }
        }
        return !jwk.has("d");
    }
}
