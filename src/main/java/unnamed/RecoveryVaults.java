/*
 * Seals a device identity in a recovery vault and opens it again: createVault makes a random
 * Base32 phrase, stretches it with PBKDF2 into an AES-GCM key plus a proof, and encrypts the
 * identity with the vault metadata as associated data, while openVault checks the metadata,
 * derives the same key from a typed phrase and decrypts. Both paths end in verifyVaultIdentity,
 * and both depend on normalizePhrase and deriveKey producing identical bytes for the same phrase
 * and salt.
 */
package unnamed;

import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Locale;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class RecoveryVaults implements VaultBase {
    /**
     * These are the fields bound into the GCM associated data on both create and open; nonce and
     * ciphertext are left out, and changing this list changes the AAD, so vaults sealed earlier
     * would fail authentication.
     */
    public static final String[] vaultFieldNames = {"v", "kind", "user_id", "vault_id", "crypto_device_id", "signing_key", "agreement_key", "kdf", "iterations", "salt"};

    public static byte[] aesGcmCrypt(boolean encrypt, byte[] keyBytes, byte[] nonce, JSONObject aadObj, byte[] data) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // Mode 1 is Cipher.ENCRYPT_MODE and 2 is DECRYPT_MODE; the 128-bit tag is appended on
        // encrypt and checked on decrypt.
        cipher.init(encrypt ? 1 : 2, new SecretKeySpec(keyBytes, "AES"), new GCMParameterSpec(128, nonce));
        // Canonical JSON yields the same AAD bytes for the same metadata on both sides, so any
        // edited field makes doFinal fail the tag check instead of returning data.
        cipher.updateAAD(E2eeCrypto.canonicalJson(aadObj).getBytes(StandardCharsets.UTF_8));
        return cipher.doFinal(data);
    }

    public static void verifyVaultIdentity(JSONObject identity, JSONObject vault) throws CharacterCodingException, GeneralSecurityException, JSONException {
        // Checks the version, the owner, the device id and both public JWKs, and that
        // crypto_device_id equals the hash of the signing and agreement keys taken together.
        if (identity.getInt("v") == 1 &&
            identity.getString("user_id").equals(vault.getString("user_id")) &&
            identity.getString("deviceId").equals(vault.getString("crypto_device_id")) &&
            E2eeCrypto.canonicalJson(identity.getJSONObject("signPublicJwk")).equals(E2eeCrypto.canonicalJson(vault.getJSONObject("signing_key"))) &&
            E2eeCrypto.canonicalJson(identity.getJSONObject("dhPublicJwk")).equals(E2eeCrypto.canonicalJson(vault.getJSONObject("agreement_key"))) &&
            E2eeCrypto.hashJson(new JSONObject().put("sign", vault.get("signing_key")).put("dh", vault.get("agreement_key"))).equals(vault.getString("crypto_device_id"))) {
            // Round-trip a test message to confirm the identity keys work together
            E2eeCrypto.decryptTextMessage(E2eeCrypto.encryptTextMessage("DARK account recovery key consistency", "recovery-key-check", 1L, UUID.randomUUID().toString(), identity, new JSONArray().put(E2eeCrypto.publicDeviceInfo(identity)), null).getString("wire"), "recovery-key-check", 1L, identity, identity.getJSONObject("signPublicJwk"), "", null);
            return;
        }
        SecurityErrors.fail("recovery_vault_invalid");
    }

    public static JSONObject createVault(String userId) throws CharacterCodingException, GeneralSecurityException, JSONException {
        StringBuilder sb = new StringBuilder();
        // Twenty bytes are 160 bits, which divide evenly into 32 five-bit symbols, so no partial
        // symbol is left over.
        byte[] rawBytes = E2eeCrypto.randomBytes(20);
        int bits = 0;
        int buffer = 0;
        // Base32-encode the random bytes, with a space after every five characters
        for (byte b : rawBytes) {
            int value = b & 255;
            buffer = buffer << 8 | value;
            bits += 8;
            while (bits >= 5) {
                bits -= 5;
                // Spaces land at lengths 5, 11, 17 and so on, giving groups of five: 32 symbols
                // become six groups plus two, 38 characters in all.
                if (sb.length() > 0 && sb.length() % 6 == 5) {
                    sb.append(' ');
                }
                // Example: a first byte 0xFF leaves buffer at 255 with 8 bits pending, so (255 >>>
                // 3) & 31 is 31, the symbol '7', and 3 bits stay pending.
                sb.append("ABCDEFGHIJKLMNOPQRSTUVWXYZ234567".charAt((buffer >>> bits) & 31));
            }
        }
        Arrays.fill(rawBytes, (byte) 0);
        String phrase = "DARK1 " + sb.toString();
        // Throws IllegalArgumentException for a malformed id before any keys are generated; the
        // parsed UUID itself is discarded.
        UUID.fromString(userId);
        JSONObject identity = E2eeCrypto.generateDeviceKeys().put("v", 1).put("user_id", userId);
        // Sixteen salt bytes give 22 unpadded Base64url characters, the length validateVaultMeta
        // accepts, and the iteration count must equal the one deriveKey uses.
        JSONObject vault = new JSONObject().put("v", 1).put("kind", "account-recovery-vault").put("user_id", userId).put("vault_id", UUID.randomUUID().toString()).put("crypto_device_id", identity.getString("deviceId")).put("signing_key", identity.get("signPublicJwk")).put("agreement_key", identity.get("dhPublicJwk")).put("kdf", "PBKDF2-SHA256").put("iterations", 600000).put("salt", E2eeCrypto.toBase64Url(E2eeCrypto.randomBytes(16)));
        byte[] derivedKeyBytes = deriveKey(phrase, vault);
        // The 64 derived bytes split into a 32-byte AES-256 key and a 32-byte proof that is
        // returned to the caller.
        byte[] aesKey = Arrays.copyOfRange(derivedKeyBytes, 0, 32);
        byte[] bytes = E2eeCrypto.canonicalJson(identity).getBytes(StandardCharsets.UTF_8);
        byte[] nonce = E2eeCrypto.randomBytes(12);
        try {
            // The vault metadata is authenticated as associated data
            JSONObject aad = new JSONObject();
            for (String field : vaultFieldNames) {
                aad.put(field, vault.get(field));
            }
            byte[] ciphertext = aesGcmCrypt(true, aesKey, nonce, aad, bytes);
            vault.put("nonce", E2eeCrypto.toBase64Url(nonce)).put("ciphertext", E2eeCrypto.toBase64Url(ciphertext));
            JSONObject result = new JSONObject().put("vault", vault);
            // The new vault is checked against the identity before anything is returned, so a
            // mismatch shows up at creation rather than at recovery.
            verifyVaultIdentity(identity, vault);
            return result.put("identity", identity).put("phrase", normalizePhrase(phrase)).put("proof", E2eeCrypto.toBase64Url(Arrays.copyOfRange(derivedKeyBytes, 32, 64)));
        } finally {
            Arrays.fill(derivedKeyBytes, (byte) 0);
            Arrays.fill(aesKey, (byte) 0);
            Arrays.fill(bytes, (byte) 0);
        }
    }

    public static byte[] deriveKey(String phrase, JSONObject vault) throws GeneralSecurityException, JSONException {
        validateVaultMeta(vault);
        String normalizedPhrase = normalizePhrase(phrase);
        // The generated phrase, "DARK1 " plus 38 characters, is 44 characters long and falls
        // inside this 16 to 256 range.
        if (normalizedPhrase.length() < 16 || normalizedPhrase.length() > 256) {
            SecurityErrors.fail("invalid_recovery_phrase");
            return null;
        }
        // A 512-bit output gives the 64 bytes that callers split into key and proof; the salt
        // comes from the vault, so the same phrase and vault always yield the same key.
        PBEKeySpec spec = new PBEKeySpec(normalizedPhrase.toCharArray(), E2eeCrypto.fromBase64Url(vault.getString("salt")), 600000, 512);
        try {
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
        } finally {
            spec.clearPassword();
        }
    }

    public static String normalizePhrase(String phrase) {
        // Locale.ROOT avoids locale-specific case rules; for example " dark1  abcde\tfghij "
        // becomes "DARK1 ABCDE FGHIJ", so typed phrases in lowercase or with odd spacing still
        // derive the same key.
        return phrase.trim().toUpperCase(Locale.ROOT).replaceAll("\\s+", " ");
    }

    public static JSONObject openVault(String phrase, String userId, JSONObject vault) throws CharacterCodingException, GeneralSecurityException, JSONException {
        validateVaultMeta(vault);
        if (!userId.equals(vault.getString("user_id"))) {
            SecurityErrors.fail("recovery_vault_owner_mismatch");
            return null;
        }
        // Cheap format checks run before the costly PBKDF2 step: a 16-character nonce is 12 bytes,
        // and 128 to 32768 characters bound the ciphertext at 96 to 24576 bytes.
        if (!"account-recovery-vault".equals(vault.getString("kind")) || !"PBKDF2-SHA256".equals(vault.getString("kdf")) || !vault.getString("nonce").matches("[A-Za-z0-9_-]{16}") || !vault.getString("ciphertext").matches("[A-Za-z0-9_-]{128,32768}")) {
            SecurityErrors.fail("recovery_vault_invalid");
            return null;
        }
        byte[] derivedKey = deriveKey(phrase, vault);
        byte[] aesKey = Arrays.copyOfRange(derivedKey, 0, 32);
        byte[] plaintext = null;
        try {
            byte[] nonce = E2eeCrypto.fromBase64Url(vault.getString("nonce"));
            JSONObject aad = new JSONObject();
            for (String field : vaultFieldNames) {
                aad.put(field, vault.get(field));
            }
            // A wrong phrase yields a different key, so doFinal fails the tag check and throws
            // rather than returning garbage.
            plaintext = aesGcmCrypt(false, aesKey, nonce, aad, E2eeCrypto.fromBase64Url(vault.getString("ciphertext")));
            JSONObject identity = new JSONObject(new String(plaintext, StandardCharsets.UTF_8));
            verifyVaultIdentity(identity, vault);
            return identity;
        } finally {
            Arrays.fill(derivedKey, (byte) 0);
            Arrays.fill(aesKey, (byte) 0);
            if (plaintext != null) {
                Arrays.fill(plaintext, (byte) 0);
            }
        }
    }

    public static void validateVaultMeta(JSONObject vault) throws GeneralSecurityException, JSONException {
        UUID.fromString(vault.getString("user_id"));
        UUID.fromString(vault.getString("vault_id"));
        // Requires version 1, exactly 600000 iterations and a 22-character Base64url salt; the
        // UUID parses above throw on malformed ids.
        if (vault.getInt("v") == 1 && vault.getInt("iterations") == 600000 && vault.getString("salt").matches("[A-Za-z0-9_-]{22}")) {
            return;
        }
        SecurityErrors.fail("recovery_vault_invalid");
    }
}
