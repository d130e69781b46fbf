/*
 * Implements end-to-end encrypted text messages and file objects over JSON documents, using P-256
 * ECDH, an HMAC-SHA256 key derivation, AES-256-GCM and P-256 ECDSA. To send, encryptTextMessage
 * pads the text and seals it under a fresh message key. It then wraps that key once per recipient
 * device with an ephemeral ECDH key and signs the canonical document. To read, decryptTextMessage
 * parses and verifies the wire string, unwraps the message key from the local device's envelope or
 * from a signed rewrap proof, then decrypts and unpads; rewrapHistoryKey re-encrypts a readable
 * message key for another device. Signatures, hashes, key-derivation info and AAD are all computed
 * over canonicalJson output, so both sides must share the same sorted-key serialization.
 */
package unnamed;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPrivateKeySpec;
import java.security.spec.ECPublicKeySpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.InvalidParameterSpecException;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.Mac;
import javax.crypto.spec.GCMParameterSpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class E2eeCrypto {
	/**
	 * Shared source for key generation, nonces, salts, padding bytes and signing in this class.
	 */
	public static final SecureRandom random = new SecureRandom();
	/**
	 * Header fields of the message document that form the AAD of the body encryption;
	 * buildEnvelopeAad also hashes this same subset into every envelope's AAD, so changing the
	 * list changes the bytes both sides must agree on.
	 */
	public static final String[] aadFields = new String[] {"v", "suite", "kind", "message_id", "chat_id", "epoch", "sender_device_id", "created_at", "padded_size"};

	// ECDH followed by a single-block HMAC-SHA256 extract/expand, with the canonical AAD as info
	public static byte[] deriveEnvelopeKey(PrivateKey privateKey, JSONObject senderEphemeralKey, byte[] salt, JSONObject aad) throws GeneralSecurityException, JSONException {
		KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
		agreement.init(privateKey);
		agreement.doPhase(publicKeyFromJwk(senderEphemeralKey), true);
		// The raw ECDH secret is 32 bytes for P-256; it is wiped in the finally block together
		// with the intermediate key.
		byte[] sharedSecret = agreement.generateSecret();
		byte[] aadBytes = canonicalJson(aad).getBytes(StandardCharsets.UTF_8);

		Mac mac = Mac.getInstance("HmacSHA256");
		// Extract step: the salt is the HMAC key and the shared secret the message, giving a
		// 32-byte pseudorandom key.
		mac.init(new javax.crypto.spec.SecretKeySpec(salt, "HmacSHA256"));
		byte[] prk = mac.doFinal(sharedSecret);

		try {
			// Expand step for a single block: HMAC(prk, info || 0x01) yields exactly 32 bytes, the
			// AES-256 key length aesGcmCrypt demands, so no second block is needed.
			// Re-initialising the same Mac is allowed because doFinal has reset it.
			mac.init(new javax.crypto.spec.SecretKeySpec(prk, "HmacSHA256"));
			mac.update(aadBytes);
			mac.update(new byte[] {1});
			return mac.doFinal();
		} finally {
			Arrays.fill(prk, (byte) 0);
			Arrays.fill(sharedSecret, (byte) 0);
		}
	}

	public static byte[] aesGcmCrypt(boolean encrypt, byte[] rawKey, byte[] nonce, JSONObject aad, byte[] input) throws GeneralSecurityException, JSONException {
		// Only a 32-byte key and a 12-byte nonce are accepted, checked before any cipher is
		// created.
		if (rawKey.length != 32 || nonce.length != 12) {
			SecurityErrors.fail("invalid_cipher_parameters");
			return null;
		}

		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		// The 128-bit tag is appended on encryption, so output is 16 bytes longer than the input,
		// which decryptFile relies on; on decryption doFinal fails if the tag, key, nonce or AAD
		// bytes differ.
		cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE,
				new javax.crypto.spec.SecretKeySpec(rawKey, "AES"),
				new GCMParameterSpec(128, nonce));
		// The AAD is the canonical form, so the same fields give the same bytes whatever key order
		// the JSONObject holds internally.
		cipher.updateAAD(canonicalJson(aad).getBytes(StandardCharsets.UTF_8));
		return cipher.doFinal(input);
	}

	public static String toBase64Url(byte[] data) {
		// Unpadded URL-safe alphabet; 32 bytes encode to 43 characters.
		return Base64.getUrlEncoder().withoutPadding().encodeToString(data);
	}

	// Deterministic JSON serialization: sorted keys, integral numbers without fraction
	public static String canonicalJson(Object value) throws JSONException {
		// Java null and JSONObject.NULL both serialise as null.
		if (value == null || value == JSONObject.NULL) return "null";

		if (value instanceof JSONObject) {
			JSONObject object = (JSONObject) value;
			ArrayList<String> names = new ArrayList<>();
			Iterator<String> keys = object.keys();

			while (keys.hasNext()) names.add(keys.next());

			// Keys sort by String.compareTo, that is UTF-16 code unit order, and no whitespace is
			// emitted between tokens.
			Collections.sort(names);
			ArrayList<String> pairs = new ArrayList<>();

			for (String name : names) pairs.add(quoteJsonString(name) + ":" + canonicalJson(object.get(name)));

			return "{" + String.join(",", pairs) + "}";
		}

		if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			ArrayList<String> items = new ArrayList<>();

			for (int index = 0; index < array.length(); index++) items.add(canonicalJson(array.get(index)));

			return "[" + String.join(",", items) + "]";
		}

		if (value instanceof String) return quoteJsonString((String) value);

		if (value instanceof Number) {
			double number = ((Number) value).doubleValue();

			if (!Double.isFinite(number)) {
				Errors.raise("invalid_number");
				return null;
			}

			// Integral values within plus or minus 2^53 − 1 print as plain integers, so 3, 3L and
			// 3.0 all give "3"; other values keep their own toString, so 1.5 gives "1.5".
			return (number == Math.rint(number) && Math.abs(number) <= 9_007_199_254_740_991d) ? Long.toString(((Number) value).longValue()) : value.toString();
		}

		if (value instanceof Boolean) return value.toString();

		// Any other type, such as a Map or byte array, is reported through Errors.raise.
		Errors.raise("invalid_json_type");
		return null;
	}

	/**
	 * The public part of an EC JWK (kty, crv, x, y) as canonical JSON, for comparing keys that may
	 * differ in ext or key_ops. A missing key gives "null".
	 */
	public static String canonicalJwk(JSONObject jwk) throws JSONException {
		if (jwk == null) return "null";

		return canonicalJson(new JSONObject()
				.put("kty", jwk.opt("kty"))
				.put("crv", jwk.opt("crv"))
				.put("x", jwk.opt("x"))
				.put("y", jwk.opt("y")));
	}

	public static byte[] decryptEnvelope(String transport, JSONObject document, JSONObject localDevice, String historyProofs, JSONObject proofSenderDevice) throws GeneralSecurityException, JSONException {
		// getJSONArray throws JSONException when envelopes is missing or not an array.
		JSONArray envelopes = document.getJSONArray("envelopes");

		// More than 4096 envelopes are rejected before any key work.
		if (envelopes.length() > 4096) {
			SecurityErrors.fail("payload_invalid");
			return null;
		}

		for (int envelopeIndex = 0; envelopeIndex < envelopes.length(); envelopeIndex++) {
			JSONObject item = envelopes.getJSONObject(envelopeIndex);

			// Only the first envelope naming the local device id is tried; if its decryption fails
			// the error propagates rather than trying later entries.
			if (!localDevice.getString("deviceId").equals(item.getString("recipient_device_id"))) continue;

			// The AAD is rebuilt from the signed document and the local id, so an envelope moved
			// to another message, device or ephemeral key fails the GCM tag check.
			JSONObject aad = buildEnvelopeAad(document, localDevice);
			byte[] key = deriveEnvelopeKey(
					privateKeyFromJwk(localDevice.getJSONObject("private").getJSONObject("dh")),
					document.getJSONObject("ephemeral_key"),
					fromBase64Url(item.getString("salt")),
					aad
			);

			try {
				return aesGcmCrypt(false, key, fromBase64Url(item.getString("nonce")), aad, fromBase64Url(item.getString("ciphertext")));
			} finally {
				Arrays.fill(key, (byte) 0);
			}
		}

		// Reached only when no envelope names this device; a rewrap proof from another device is
		// then required.
		if (historyProofs == null || historyProofs.isEmpty()) {
			SecurityErrors.fail("history_key_pending");
			return null;
		}

		if (!historyProofs.startsWith("DARK-E2EE-REWRAP-1:") || proofSenderDevice == null) {
			SecurityErrors.fail("history_proof_invalid");
			return null;
		}

		// 19 is the length of the rewrap prefix checked just above.
		JSONObject proof = new JSONObject(historyProofs.substring(19));

		// The proof must name the same message, chat and epoch and this device, and its wire_hash
		// must equal the SHA-256 of this exact transport string, so a proof made for a different
		// wire string is rejected.
		if (proof.getInt("v") != 1 || !"DARK-P256-HKDF-SHA256-A256GCM-ECDSA-P256-REWRAP-v1".equals(proof.getString("suite")) || !"message-key-rewrap".equals(proof.getString("kind")) || !proof.getString("message_id").equals(document.getString("message_id")) || !proof.getString("chat_id").equals(document.getString("chat_id")) || proof.getLong("epoch") != document.getLong("epoch") || !proof.getString("recipient_device_id").equals(localDevice.getString("deviceId")) || !proof.getString("wire_hash").equals(toBase64Url(sha256(transport.getBytes(StandardCharsets.UTF_8))))) {
			SecurityErrors.fail("history_proof_invalid");
			return null;
		}

		// The proof's signature is checked against proofSenderDevice before any key material from
		// it is used.
		verifySignature(proof, proofSenderDevice);
		JSONObject aad = copyJson(proof);
		// Removing these four fields leaves the same object rewrapHistoryKey used as
		// key-derivation info and as AAD before it added salt, nonce, ciphertext and signature.
		for (String name : new String[] {"signature", "salt", "nonce", "ciphertext"}) aad.remove(name);

		byte[] key = deriveEnvelopeKey(
				privateKeyFromJwk(localDevice.getJSONObject("private").getJSONObject("dh")),
				proof.getJSONObject("ephemeral_key"),
				fromBase64Url(proof.getString("salt")),
				aad
		);

		try {
			return aesGcmCrypt(false, key, fromBase64Url(proof.getString("nonce")), aad, fromBase64Url(proof.getString("ciphertext")));
		} finally {
			Arrays.fill(key, (byte) 0);
		}
	}

	public static JSONObject copyJson(JSONObject object) throws JSONException {
		// Deep copy by serialising and parsing, so callers can remove fields without touching the
		// original.
		return new JSONObject(object.toString());
	}

	public static JSONObject decryptTextMessage(String transport, String expectedChatId, long expectedEpoch, JSONObject localDevice, JSONObject senderDevice, String historyProofs, JSONObject proofSenderDevice) throws CharacterCodingException, GeneralSecurityException, JSONException {
		// parseTextMessage checks prefix, profile, chat, epoch and sender signature before any
		// decryption happens.
		JSONObject document = parseTextMessage(transport, expectedChatId, expectedEpoch, senderDevice);
		byte[] messageKey = decryptEnvelope(transport, document, localDevice, historyProofs, proofSenderDevice);
		byte[] nonce = null;
		byte[] payload = null;

		try {
			// The variable nonce holds the decrypted body JSON here, and is wiped in finally; the
			// body AAD is the aadFields subset of the signed document.
			nonce = aesGcmCrypt(false, messageKey, fromBase64Url(document.getString("nonce")), pickFields(document, aadFields), fromBase64Url(document.getString("ciphertext")));
			JSONObject body = new JSONObject(new String(nonce, StandardCharsets.UTF_8));
			payload = fromBase64Url(body.getString("payload"));

			// Payload length must equal the signed padded_size and leave room for the 4-byte
			// length prefix.
			if (payload.length < 4 || payload.length != document.getInt("padded_size")) {
				throw new GeneralSecurityException("padding_invalid");
			}

			// The padded payload starts with the big-endian length of the UTF-8 text
			int textLength = ByteBuffer.wrap(payload).getInt();

			// Example: a 256-byte payload with prefix 5 decodes bytes 4 to 8; a prefix above 252
			// or below zero is rejected.
			if (textLength < 0 || textLength > payload.length - 4) {
				throw new GeneralSecurityException("padding_invalid");
			}

			// REPORT makes malformed UTF-8 throw CharacterCodingException instead of being
			// silently replaced.
			String text = StandardCharsets.UTF_8.newDecoder()
					.onMalformedInput(CodingErrorAction.REPORT)
					.decode(ByteBuffer.wrap(payload, 4, textLength))
					.toString();
			return new JSONObject()
					.put("text", text)
					.put("metadata", body.optJSONObject("metadata") == null ? new JSONObject() : body.getJSONObject("metadata"))
					.put("doc", document)
					.put("wire_hash", toBase64Url(sha256(transport.getBytes(StandardCharsets.UTF_8))));
		} finally {
			// Key, decrypted body and payload are wiped on success and on failure; the returned
			// text String cannot be wiped.
			Arrays.fill(messageKey, (byte) 0);

			if (nonce != null) Arrays.fill(nonce, (byte) 0);
			if (payload != null) Arrays.fill(payload, (byte) 0);
		}
	}

	public static byte[] decryptFile(String expectedChatId, String expectedFileId, JSONObject manifest, byte[] encrypted) throws GeneralSecurityException, JSONException {
		// plaintext_size must be 1 to 33554432 bytes and encrypted_size exactly 16 more for the
		// GCM tag, and the given bytes must have that length; for example a 1000-byte file arrives
		// as 1016 bytes.
		if (manifest.getInt("v") != 1 || !"DARK-A256GCM-FILE-1".equals(manifest.getString("suite")) || !expectedChatId.equals(manifest.getString("chat_id")) || !expectedFileId.equals(manifest.getString("file_id")) || manifest.getInt("plaintext_size") < 1 || manifest.getInt("plaintext_size") > 33554432 || manifest.getInt("encrypted_size") != manifest.getInt("plaintext_size") + 16 || encrypted.length != manifest.getInt("encrypted_size")) {
			SecurityErrors.fail("file_context_invalid");
			return null;
		}

		StringBuilder digest = new StringBuilder();

		// Lower-case hex, two characters per byte, compared exactly with ciphertext_sha256 before
		// decryption starts.
		for (byte value : sha256(encrypted)) digest.append(String.format(Locale.ROOT, "%02x", value & 0xff));

		if (!digest.toString().equals(manifest.getString("ciphertext_sha256"))) {
			SecurityErrors.fail("file_digest_invalid");
			return null;
		}

		// kind is added after picking, so the manifest itself does not need a kind field, yet the
		// AAD still binds it.
		JSONObject aad = pickFields(manifest, "v", "suite", "file_id", "chat_id", "plaintext_size").put("kind", "file-object");
		byte[] fileKey = fromBase64Url(manifest.getString("key"));

		try {
			return aesGcmCrypt(false, fileKey, fromBase64Url(manifest.getString("nonce")), aad, encrypted);
		} finally {
			Arrays.fill(fileKey, (byte) 0);
		}
	}

	public static JSONObject encryptTextMessage(String text, String chatId, long epoch, String messageId, JSONObject senderDevice, JSONArray recipients, JSONObject keyTransparency) throws GeneralSecurityException, JSONException {
		byte[] plaintext = text.getBytes(StandardCharsets.UTF_8);

		// Texts over 1048576 UTF-8 bytes and empty recipient lists are both reported as
		// recipients_unavailable.
		if (plaintext.length > 1048576 || recipients.length() < 1) {
			SecurityErrors.fail("recipients_unavailable");
			return null;
		}

		// Pad to a power of two (at least 256) holding a 4-byte length prefix and the text
		int paddedSize = 256;
		while (paddedSize < plaintext.length + 4) paddedSize *= 2;

		// Filling from random bytes leaves the space after the text random rather than zero.
		// Example: a 300-byte text needs 304, so 256 doubles to 512; bytes 0 to 3 hold 300, bytes
		// 4 to 303 the text, the rest stay random.
		byte[] padded = randomBytes(paddedSize);
		ByteBuffer.wrap(padded).putInt(plaintext.length).put(plaintext);
		JSONObject metadata = new JSONObject();
		if (keyTransparency != null) metadata.put("key_log", keyTransparency);

		JSONObject document = new JSONObject()
				.put("v", 3)
				.put("suite", "DARK-P256-HKDF-SHA256-A256GCM-ECDSA-P256-v3")
				.put("kind", "text")
				.put("message_id", messageId)
				.put("chat_id", chatId)
				.put("epoch", epoch)
				.put("sender_device_id", senderDevice.getString("deviceId"))
				.put("created_at", DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC).format(Instant.now()))
				.put("padded_size", paddedSize);
		// One fresh message key encrypts the body; only its wrapped copies leave this method.
		byte[] messageKey = randomBytes(32);
		byte[] nonce = randomBytes(12);
		// A single ephemeral key pair serves all recipients; each envelope differs by its own
		// salt, nonce and AAD.
		KeyPair ephemeral = generateKeyPair();
		JSONObject ephemeralPublic = toJwk(ephemeral, false, false);
		// ephemeral_key must be in the document before buildEnvelopeAad runs, because it hashes
		// that key.
		document.put("nonce", toBase64Url(nonce)).put("ephemeral_key", ephemeralPublic);

		try {
			JSONObject body = new JSONObject()
					.put("metadata", metadata)
					.put("payload", toBase64Url(padded));
			// nonce and ephemeral_key are not in aadFields, so the body AAD covers only the header
			// fields.
			byte[] encrypted = aesGcmCrypt(true, messageKey, nonce, pickFields(document, aadFields), canonicalJson(body).getBytes(StandardCharsets.UTF_8));
			document.put("ciphertext", toBase64Url(encrypted));
			JSONArray wrappedKeys = new JSONArray();
			HashSet<String> deviceIds = new HashSet<>();

			for (int index = 0; index < recipients.length(); index++) {
				JSONObject recipient = recipients.getJSONObject(index);
				String deviceId = recipient.getString("deviceId");

				// A repeated device id gets only the envelope of its first entry.
				if (!deviceIds.add(deviceId)) continue;

				JSONObject aad = buildEnvelopeAad(document, new JSONObject().put("deviceId", deviceId));
				byte[] salt = randomBytes(16);
				byte[] nonce2 = randomBytes(12);
				// The sender pairs the ephemeral private key with the recipient's DH public key;
				// the reader pairs its DH private key with the ephemeral public key, reaching the
				// same secret.
				byte[] key = deriveEnvelopeKey(ephemeral.getPrivate(), recipient.getJSONObject("dhPublicJwk"), salt, aad);

				try {
					byte[] wrapped = aesGcmCrypt(true, key, nonce2, aad, messageKey);
					wrappedKeys.put(new JSONObject()
							.put("recipient_device_id", deviceId)
							.put("salt", toBase64Url(salt))
							.put("nonce", toBase64Url(nonce2))
							.put("ciphertext", toBase64Url(wrapped)));
				} finally {
					Arrays.fill(key, (byte) 0);
				}
			}

			document.put("envelopes", wrappedKeys);
			// Signed after ciphertext and envelopes are added, over every field except signature,
			// which verifySignature removes before checking.
			document.put("signature", signJson(document, senderDevice.getJSONObject("private").getJSONObject("sign")));
			return new JSONObject().put("wire", "DARK-E2EE-3:" + canonicalJson(document)).put("messageId", messageId);
		} finally {
			Arrays.fill(messageKey, (byte) 0);
			Arrays.fill(plaintext, (byte) 0);
			Arrays.fill(padded, (byte) 0);
		}
	}

	public static JSONObject buildEnvelopeAad(JSONObject document, JSONObject recipientDevice) throws NoSuchAlgorithmException, JSONException {
		// aad_hash and ephemeral_key_hash bind each envelope to the exact header fields and
		// ephemeral key of its message.
		return new JSONObject()
				.put("v", 3)
				.put("message_id", document.get("message_id"))
				.put("chat_id", document.get("chat_id"))
				.put("epoch", document.get("epoch"))
				.put("sender_device_id", document.get("sender_device_id"))
				.put("recipient_device_id", recipientDevice.get("deviceId"))
				.put("aad_hash", hashJson(pickFields(document, aadFields)))
				.put("ephemeral_key_hash", hashJson(document.getJSONObject("ephemeral_key")));
	}

	public static String hashJson(JSONObject value) throws NoSuchAlgorithmException, JSONException {
		return toBase64Url(sha256(canonicalJson(value).getBytes(StandardCharsets.UTF_8)));
	}

	public static byte[] toFixed32(BigInteger value) {
		// toByteArray gives minimal two's complement: a 32-byte value with its top bit set comes
		// back as 33 bytes with a leading zero, and small values are shorter.
		byte[] bytes = value.toByteArray();
		byte[] output = new byte[32];
		int copied = Math.min(bytes.length, 32);
		// Copies the lowest bytes right-aligned, dropping such a sign byte or left-padding with
		// zeros; for example 0x01FF becomes 30 zero bytes then 01 FF.
		System.arraycopy(bytes, bytes.length - copied, output, 32 - copied, copied);
		return output;
	}

	public static JSONObject generateDeviceKeys() throws InvalidAlgorithmParameterException, NoSuchAlgorithmException, JSONException {
		KeyPair signingPair = generateKeyPair();
		KeyPair dhPair = generateKeyPair();
		JSONObject signPublic = toJwk(signingPair, true, false);
		JSONObject dhPublic = toJwk(dhPair, false, false);
		// The device id is the hash of both public JWKs, including ext and key_ops, so anyone
		// holding those keys can recompute it.
		String deviceId = hashJson(new JSONObject().put("sign", signPublic).put("dh", dhPublic));
		return new JSONObject()
				.put("deviceId", deviceId)
				.put("signPublicJwk", signPublic)
				.put("dhPublicJwk", dhPublic)
				.put("private", new JSONObject()
						.put("sign", toJwk(signingPair, true, true))
						.put("dh", toJwk(dhPair, false, true)));
	}

	public static byte[] sha256(byte[] data) throws NoSuchAlgorithmException {
		return MessageDigest.getInstance("SHA-256").digest(data);
	}

	public static JSONObject toJwk(KeyPair pair, boolean sign, boolean privateKey) throws JSONException {
		ECPublicKey publicKey = (ECPublicKey) pair.getPublic();
		JSONObject output = new JSONObject()
				.put("kty", "EC")
				.put("crv", "P-256")
				.put("x", toBase64Url(toFixed32(publicKey.getW().getAffineX())))
				.put("y", toBase64Url(toFixed32(publicKey.getW().getAffineY())))
				.put("ext", true)
				.put("key_ops", sign ? new JSONArray().put(privateKey ? "sign" : "verify") : (privateKey ? new JSONArray().put("deriveBits") : new JSONArray()));

		// d appears only on private output, and privateKeyFromJwk reads nothing else.
		if (privateKey) output.put("d", toBase64Url(toFixed32(((ECPrivateKey) pair.getPrivate()).getS())));

		return output;
	}

	public static KeyPair generateKeyPair() throws InvalidAlgorithmParameterException, NoSuchAlgorithmException {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
		// secp256r1 is the curve JWKs name P-256.
		generator.initialize(new ECGenParameterSpec("secp256r1"), random);
		return generator.generateKeyPair();
	}

	public static JSONObject parseTextMessage(String transport, String expectedChatId, long expectedEpoch, JSONObject senderDevice) throws GeneralSecurityException, JSONException {
		// Prefix and a 4194304-character cap are checked before any parsing.
		if (!transport.startsWith("DARK-E2EE-3:") || transport.length() > 4194304) {
			SecurityErrors.fail("payload_invalid");
			return null;
		}

		JSONObject document = new JSONObject(transport.substring(12));

		if (document.getInt("v") != 3 || !"DARK-P256-HKDF-SHA256-A256GCM-ECDSA-P256-v3".equals(document.getString("suite"))) {
			SecurityErrors.fail("profile_invalid");
			return null;
		}

		if (!"text".equals(document.getString("kind"))) {
			SecurityErrors.fail("profile_invalid");
			return null;
		}

		if (!expectedChatId.equals(document.getString("chat_id")) || expectedEpoch != document.getLong("epoch")) {
			SecurityErrors.fail("context_mismatch");
			return null;
		}

		// senderDevice is passed as the signing public JWK itself, so it must carry kty, crv, x
		// and y.
		verifySignature(document, senderDevice);
		return document;
	}

	public static PrivateKey privateKeyFromJwk(JSONObject jwk) throws NoSuchAlgorithmException, InvalidKeySpecException, InvalidParameterSpecException, JSONException {
		KeyFactory factory = KeyFactory.getInstance("EC");
		// Only d is read; signum 1 treats the bytes as unsigned.
		BigInteger privateValue = new BigInteger(1, fromBase64Url(jwk.getString("d")));
		AlgorithmParameters parameters = AlgorithmParameters.getInstance("EC");
		parameters.init(new ECGenParameterSpec("secp256r1"));
		ECParameterSpec spec = parameters.getParameterSpec(ECParameterSpec.class);
		return factory.generatePrivate(new ECPrivateKeySpec(privateValue, spec));
	}

	public static JSONObject publicDeviceInfo(JSONObject device) throws JSONException {
		return new JSONObject()
				.put("deviceId", device.getString("deviceId"))
				.put("signPublicJwk", device.getJSONObject("signPublicJwk"))
				.put("dhPublicJwk", device.getJSONObject("dhPublicJwk"));
	}

	public static PublicKey publicKeyFromJwk(JSONObject jwk) throws GeneralSecurityException, JSONException {
		if (!"EC".equals(jwk.getString("kty")) || !"P-256".equals(jwk.getString("crv"))) {
			SecurityErrors.fail("invalid_key_curve");
			return null;
		}

		byte[] x = fromBase64Url(jwk.getString("x"));
		byte[] y = fromBase64Url(jwk.getString("y"));

		// Coordinates must be exactly 32 bytes, the width toJwk writes.
		if (x.length != 32 || y.length != 32) {
			SecurityErrors.fail("invalid_public_key");
			return null;
		}

		KeyFactory factory = KeyFactory.getInstance("EC");
		ECPoint point = new ECPoint(new BigInteger(1, x), new BigInteger(1, y));
		AlgorithmParameters parameters = AlgorithmParameters.getInstance("EC");
		parameters.init(new ECGenParameterSpec("secp256r1"));
		ECParameterSpec spec = parameters.getParameterSpec(ECParameterSpec.class);
		return factory.generatePublic(new ECPublicKeySpec(point, spec));
	}

	public static String quoteJsonString(String value) {
		StringBuilder output = new StringBuilder();
		output.append('"');

		for (int index = 0; index < value.length(); index++) {
			char character = value.charAt(index);

			// Escapes quote, backslash and control characters below 32; all other characters,
			// non-ASCII included, are copied as they are and become UTF-8 only when callers call
			// getBytes.
			switch (character) {
				case '"' -> output.append("\\\"");
				case '\\' -> output.append("\\\\");
				case '\b' -> output.append("\\b");
				case '\f' -> output.append("\\f");
				case '\n' -> output.append("\\n");
				case '\r' -> output.append("\\r");
				case '\t' -> output.append("\\t");
				default -> {
					if (character < 32) output.append(String.format(Locale.ROOT, "\\u%04x", (int) character));
					else output.append(character);
				}
			}
		}

		output.append('"');
		return output.toString();
	}

	public static byte[] randomBytes(int length) {
		byte[] output = new byte[length];
		random.nextBytes(output);
		return output;
	}

	public static String rewrapHistoryKey(String originalTransport, String expectedChatId, long expectedEpoch, JSONObject localDevice, JSONObject senderDevice, JSONObject targetDevice, String historyProofs, JSONObject proofSenderDevice, JSONObject signingDevice) throws GeneralSecurityException, JSONException {
		JSONObject document = parseTextMessage(originalTransport, expectedChatId, expectedEpoch, senderDevice);
		// The local device may recover the key from its own envelope or from a proof it received,
		// so rewraps can chain from device to device.
		byte[] messageKey = decryptEnvelope(originalTransport, document, localDevice, historyProofs, proofSenderDevice);
		KeyPair ephemeral = generateKeyPair();
		JSONObject proof = new JSONObject()
				.put("v", 1)
				.put("suite", "DARK-P256-HKDF-SHA256-A256GCM-ECDSA-P256-REWRAP-v1")
				.put("kind", "message-key-rewrap")
				.put("message_id", document.get("message_id"))
				.put("chat_id", expectedChatId)
				.put("epoch", expectedEpoch)
				.put("wire_hash", toBase64Url(sha256(originalTransport.getBytes(StandardCharsets.UTF_8))))
				.put("source_device_id", signingDevice.get("deviceId"))
				.put("recipient_device_id", targetDevice.get("deviceId"))
				.put("created_at", Instant.now().toString())
				.put("ephemeral_key", toJwk(ephemeral, false, false));
		byte[] salt = randomBytes(16);
		byte[] nonce = randomBytes(12);
		// Key-derivation info is the proof before salt, nonce, ciphertext and signature exist;
		// decryptEnvelope rebuilds this same object by removing those four fields.
		byte[] wrapKey = deriveEnvelopeKey(ephemeral.getPrivate(), targetDevice.getJSONObject("dhPublicJwk"), salt, proof);

		try {
			proof.put("salt", toBase64Url(salt)).put("nonce", toBase64Url(nonce));
			JSONObject forEncryption = copyJson(proof);
			// Removing salt and nonce from the copy makes the AAD equal to the derivation info
			// used above.
			for (String name : new String[] {"salt", "nonce"}) forEncryption.remove(name);
			byte[] encrypted = aesGcmCrypt(true, wrapKey, nonce, forEncryption, messageKey);
			proof.put("ciphertext", toBase64Url(encrypted));
			// The signature covers salt, nonce and ciphertext as well as the header fields.
			proof.put("signature", signJson(proof, signingDevice.getJSONObject("private").getJSONObject("sign")));
			return "DARK-E2EE-REWRAP-1:" + canonicalJson(proof);
		} finally {
			Arrays.fill(messageKey, (byte) 0);
			Arrays.fill(wrapKey, (byte) 0);
		}
	}

	public static JSONObject pickFields(JSONObject source, String... names) throws JSONException {
		JSONObject output = new JSONObject();
		// get throws JSONException for a missing name, so every listed field must be present in
		// source.
		for (String name : names) output.put(name, source.get(name));
		return output;
	}

	// Signs the canonical JSON and converts the DER signature into raw 64-byte r||s
	public static String signJson(JSONObject value, JSONObject signPrivateKey) throws GeneralSecurityException, JSONException {
		Signature signature = Signature.getInstance("SHA256withECDSA");
		signature.initSign(privateKeyFromJwk(signPrivateKey), random);
		signature.update(canonicalJson(value).getBytes(StandardCharsets.UTF_8));
		byte[] signatureBytes = signature.sign();

		// Expects DER: 0x30, a one-byte sequence length, then INTEGER tag 2 with r's length at
		// index 3; P-256 signatures fit within one-byte lengths.
		if (signatureBytes.length < 8 || signatureBytes[0] != 0x30 || signatureBytes[2] != 2) {
			SecurityErrors.fail("invalid_signature_format");
			return null;
		}

		int rLength = signatureBytes[3] & 255;
		int rStart = 4;
		int rEnd = rStart + rLength;

		if (rEnd + 2 > signatureBytes.length || signatureBytes[rEnd] != 2) {
			SecurityErrors.fail("invalid_signature_format");
			return null;
		}

		int sLength = signatureBytes[rEnd + 1] & 255;
		int sStart = rEnd + 2;
		int sEnd = sStart + sLength;

		if (sEnd != signatureBytes.length) {
			SecurityErrors.fail("invalid_signature_format");
			return null;
		}

		byte[] output = new byte[64];
		byte[] rBytes = Arrays.copyOfRange(signatureBytes, rStart, rEnd);
		byte[] sBytes = Arrays.copyOfRange(signatureBytes, sStart, sEnd);
		// r and s may carry a leading zero sign byte, making 33 bytes; toFixed32 strips it or
		// left-pads to 32.
		System.arraycopy(toFixed32(new BigInteger(1, rBytes)), 0, output, 0, 32);
		System.arraycopy(toFixed32(new BigInteger(1, sBytes)), 0, output, 32, 32);
		return toBase64Url(output);
	}

	public static byte[] fromBase64Url(String value) {
		// The URL decoder accepts input with or without padding and throws
		// IllegalArgumentException on characters outside the URL-safe alphabet.
		return Base64.getUrlDecoder().decode(value);
	}

	// Rebuilds a DER signature from raw r||s and verifies it over the canonical JSON without "signature"
	public static void verifySignature(JSONObject value, JSONObject signPublicKey) throws GeneralSecurityException, JSONException {
		JSONObject copy = copyJson(value);
		// getString throws JSONException when signature is missing.
		String signatureText = copy.getString("signature");
		copy.remove("signature");
		Signature signature = Signature.getInstance("SHA256withECDSA");
		signature.initVerify(publicKeyFromJwk(signPublicKey));
		signature.update(canonicalJson(copy).getBytes(StandardCharsets.UTF_8));
		byte[] signatureBytes = fromBase64Url(signatureText);

		// Only raw 64-byte r||s, as signJson produces, is accepted.
		if (signatureBytes.length != 64) {
			SecurityErrors.fail("signature_invalid");
			return;
		}

		// toByteArray restores DER's minimal INTEGER form, adding a zero byte when the top bit is
		// set; for example r and s both with top bits set give 33 bytes each and a sequence length
		// of 4+33+33=70.
		byte[] r = new BigInteger(1, Arrays.copyOfRange(signatureBytes, 0, 32)).toByteArray();
		byte[] s = new BigInteger(1, Arrays.copyOfRange(signatureBytes, 32, 64)).toByteArray();
		ByteBuffer der = ByteBuffer.allocate(6 + r.length + s.length);
		der.put((byte) 0x30).put((byte) (4 + r.length + s.length)).put((byte) 2).put((byte) r.length).put(r).put((byte) 2).put((byte) s.length).put(s);

		// A mismatch is reported through SecurityErrors.fail; the method returns nothing either
		// way.
		if (!signature.verify(der.array())) SecurityErrors.fail("signature_invalid");
	}
}
