/*
 * Stores string records encrypted with AES-GCM under an Android Keystore key, one file per record.
 * Each file is named by the SHA-256 hex of its key, sits in a subfolder chosen from the key's
 * prefix, holds a 12-byte IV followed by ciphertext and tag, and binds its folder and file name as
 * associated data. write and read round-trip a JSON object of key and value through AtomicFile,
 * while encryptCache and decryptCache apply the same cipher to Base64 strings without touching
 * disk.
 */
package unnamed;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.AtomicFile;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.Arrays;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import org.json.JSONException;
import org.json.JSONObject;

import su.dordevex.messenger.DarkApplication;

public final class KeystoreVault {

    private static final String KS_ALIAS = "DARK.local.vault.v1";
    private static final String DIR = "vault-v1";
    /**
     * Loaded AndroidKeyStore; every cipher call fetches the AES key from it by alias.
     */
    public final KeyStore keyStore;
    public final File directory;

    public KeystoreVault(DarkApplication context) {
        try {
            directory = new File(context.getNoBackupFilesDir(), DIR);
            // throw null raises NullPointerException, which the catch rethrows, so no vault is
            // built without its folder.
            if (!directory.isDirectory() && !directory.mkdirs()) {
                StorageErrors.report("vault_unavailable");
                throw null;
            }
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            // AndroidKeyStore must be loaded, with a null parameter, before its aliases can be
            // queried.
            keyStore.load(null);
            // The key is generated only when the alias is missing, so records written earlier stay
            // readable in later runs.
            if (!keyStore.containsAlias(KS_ALIAS)) {
                final KeyGenerator generator = KeyGenerator.getInstance(
                        KeyProperties.KEY_ALGORITHM_AES,
                        "AndroidKeyStore");
                // Randomized encryption makes the keystore choose each IV, so the encrypt paths
                // init without one and take it back from getIV().
                generator.init(new KeyGenParameterSpec.Builder(
                        KS_ALIAS,
                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setKeySize(256)
                        .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                        .setRandomizedEncryptionRequired(true)
                        .build());
                generator.generateKey();
            }
        } catch (Throwable thrown) {
            // sneakyThrow lets checked keystore and crypto exceptions leave the constructor
            // without a throws clause.
            throw sneakyThrow(thrown);
        }
    }

    public static String sha256Hex(final String value)
            throws NoSuchAlgorithmException {
        final StringBuilder buffer = new StringBuilder();
        for (final byte element :
                MessageDigest.getInstance("SHA-256").digest(
                        value.getBytes(StandardCharsets.UTF_8))) {
            // Masking with 255 turns a negative byte into 0..255, e.g. -1 becomes ff; the whole
            // result is 64 lowercase hex characters.
            buffer.append(String.format(Locale.ROOT, "%02x", element & 255));
        }
        return buffer.toString();
    }

    public static byte[] associatedData(final File file) {
        // Example: a record named H in private-keys gives the ASCII bytes of private-keys/H, so a
        // file moved to another folder or name fails the GCM tag check on read.
        return (file.getParentFile().getName() + "/" + file.getName())
                .getBytes(StandardCharsets.US_ASCII);
    }

    public final synchronized void delete(final String key) throws NoSuchAlgorithmException {
        // AtomicFile.delete also removes its backup file, so a later read cannot bring the record
        // back.
        new AtomicFile(new File(directoryFor(key), sha256Hex(key))).delete();
    }

    public final File directoryFor(String key) {
        String dirName;
        if (key.startsWith("ls:")) {
            dirName = "settings";
        } else if (key.startsWith("native:")) {
            dirName = "session";
        } else if (key.startsWith("identity:")) {
            dirName = "private-keys";
        } else if (key.startsWith("db:")) {
            // Example: db:contacts:42 splits into db, contacts, 42 and goes to db-contacts;
            // db:cache:1 goes to other because cache is not in the list.
            final String[] split = key.split(":", 3);
            if (split.length >= 2 && split[1].matches("identity|contacts|seen|meta|drafts")) {
                dirName = "db-" + split[1];
            } else {
                dirName = "other";
            }
        } else {
            dirName = "other";
        }
        final File file = new File(directory, dirName);
        // Creates the folder on demand; when that fails the error is reported and null is returned
        // instead of a File.
        if (!file.isDirectory() && !file.mkdirs()) {
            StorageErrors.report("vault_unavailable");
            return null;
        }
        return file;
    }

    public final JSONObject readRecord(File file)
            throws IOException, InvalidAlgorithmParameterException,
            InvalidKeyException, KeyStoreException, NoSuchAlgorithmException,
            UnrecoverableKeyException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        final byte[] allBytes = Files.readAllBytes(file.toPath());
        // Fewer than 29 bytes cannot hold the 12-byte IV, the 16-byte tag and one ciphertext byte;
        // files outside the bounds are reported and give null rather than an exception.
        if (allBytes.length < 29 || allBytes.length > 2097216) {
            StorageErrors.report("vault_integrity_error");
            return null;
        }
        final Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // IV is the first 12 bytes and the tag is 128 bits, the layout write produces.
        cipher.init(
                Cipher.DECRYPT_MODE,
                (SecretKey) keyStore.getKey(KS_ALIAS, null),
                new GCMParameterSpec(128, Arrays.copyOf(allBytes, 12)));
        // Must equal the associated data write used, or doFinal fails the tag check and throws.
        cipher.updateAAD(associatedData(file));
        final byte[] plaintext = cipher.doFinal(allBytes, 12, allBytes.length - 12);
        final JSONObject record;
        try {
            record = new JSONObject(new String(plaintext, StandardCharsets.UTF_8));
            // Even with a valid tag, the stored key must hash to the file name, otherwise the
            // record is rejected.
            if (!sha256Hex(record.getString("key")).equals(file.getName())) {
                throw new IllegalStateException("vault_integrity_error");
            }
        } finally {
            Arrays.fill(plaintext, (byte) 0);
        }
        return record;
    }

    public final synchronized String read(String key)
            throws IOException, InvalidAlgorithmParameterException,
            InvalidKeyException, KeyStoreException, NoSuchAlgorithmException,
            UnrecoverableKeyException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        final File file = new File(directoryFor(key), sha256Hex(key));
        if (file.exists()) {
            // lets AtomicFile recover an interrupted write before the raw read
            new AtomicFile(file).openRead().close();
            // Tag and key-hash failures from readRecord reach the caller as exceptions; only a
            // missing file gives null.
            return readRecord(file).getString("value");
        }
        return null;
    }

    public final synchronized boolean hasDeviceCredential()
            throws IOException, InvalidAlgorithmParameterException,
            InvalidKeyException, KeyStoreException, NoSuchAlgorithmException,
            UnrecoverableKeyException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        // True only when the record exists and decrypts; a damaged record throws instead of
        // returning false.
        return read("ls:dark_device_credential") != null;
    }

    public final synchronized JSONObject readIdentities()
            throws IOException, InvalidAlgorithmParameterException,
            InvalidKeyException, KeyStoreException, NoSuchAlgorithmException,
            UnrecoverableKeyException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        final JSONObject result = new JSONObject();
        final File[] files = directoryFor("identity:").listFiles();
        if (files != null) {
            for (final File file : files) {
                // Only 64-hex-character names are records, which skips AtomicFile companion files
                // such as the .bak backup.
                if (!file.getName().matches("[0-9a-f]{64}")) {
                    continue;
                }
                final JSONObject record = readRecord(file);
                // Checked again after decryption, so only identity: records end up in the result,
                // keyed by their full key.
                if (!record.getString("key").startsWith("identity:")) {
                    continue;
                }
                result.put(record.getString("key"), record.getString("value"));
            }
            return result;
        }
        // A null listing means the folder could not be read and is an error, while an empty folder
        // gives an empty object.
        throw new IllegalStateException("vault_unavailable");
    }

    public final synchronized String decryptCache(
            final String key,
            final String ciphertextBase64)
            throws InvalidAlgorithmParameterException, InvalidKeyException,
            KeyStoreException, NoSuchAlgorithmException,
            UnrecoverableKeyException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        // Flag 0 is Base64.DEFAULT, which also decodes the NO_WRAP output of encryptCache.
        final byte[] decoded = Base64.decode(ciphertextBase64, 0);
        // Same 29-byte minimum as readRecord, with a larger upper bound for cache payloads.
        if (decoded.length < 29 || decoded.length > 67108864) {
            throw new IllegalStateException("cache_integrity_error");
        }
        final Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(
                Cipher.DECRYPT_MODE,
                (SecretKey) keyStore.getKey(KS_ALIAS, null),
                new GCMParameterSpec(128, Arrays.copyOf(decoded, 12)));
        // Associated data is the fixed cache prefix followed by key, so a payload only decrypts
        // under the key it was encrypted with.
        cipher.updateAAD(
                "DARK-Flutter-cache-v1:".concat(key).getBytes(StandardCharsets.UTF_8));
        final byte[] plaintext = cipher.doFinal(decoded, 12, decoded.length - 12);
        try {
            return new String(plaintext, StandardCharsets.UTF_8);
        } finally {
            Arrays.fill(plaintext, (byte) 0);
        }
    }

    public final synchronized void write(final String key, final String value)
            throws IOException, InvalidKeyException, KeyStoreException,
            NoSuchAlgorithmException, UnrecoverableKeyException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException, JSONException {
        // Keys over 512 chars or values over 2095104 UTF-8 bytes are refused before any
        // encryption.
        if (key.length() > 512
                || value.getBytes(StandardCharsets.UTF_8).length > 2095104) {
            throw new IllegalArgumentException("vault_record_too_large");
        }
        final String fileName = sha256Hex(key);
        final byte[] bytes = new JSONObject()
                .put("key", key)
                .put("value", value)
                .toString()
                .getBytes(StandardCharsets.UTF_8);
        // JSON escaping can make the record longer than the value; with the 12-byte IV and the
        // 16-byte tag it must still fit readRecord's bound, or it could never be read back.
        if (bytes.length > 2097216 - 28) {
            Arrays.fill(bytes, (byte) 0);
            throw new IllegalArgumentException("vault_record_too_large");
        }
        final Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // The folder must be known before encryption, because associatedData reads the parent
        // folder's name.
        final File file = new File(directoryFor(key), fileName);
        // No IV is passed; the keystore picks a random one, written out via getIV().
        cipher.init(
                Cipher.ENCRYPT_MODE,
                (SecretKey) keyStore.getKey(KS_ALIAS, null));
        cipher.updateAAD(associatedData(file));
        final byte[] encrypted;
        try {
            encrypted = cipher.doFinal(bytes);
        } finally {
            // The JSON bytes are zeroed as soon as encryption finishes or fails.
            Arrays.fill(bytes, (byte) 0);
        }
        final AtomicFile atomicFile = new AtomicFile(file);
        FileOutputStream stream = null;
        try {
            // Until finishWrite succeeds the previous record stays recoverable, and failWrite
            // restores it if writing throws.
            stream = atomicFile.startWrite();
            // record layout: 12-byte IV followed by ciphertext and tag
            stream.write(cipher.getIV());
            stream.write(encrypted);
            atomicFile.finishWrite(stream);
        } catch (Exception e) {
            if (stream != null) {
                atomicFile.failWrite(stream);
            }
            throw e;
        }
    }

    public final synchronized String encryptCache(
            final String key,
            final String plaintext)
            throws InvalidKeyException, KeyStoreException,
            NoSuchAlgorithmException, UnrecoverableKeyException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        final Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(
                Cipher.ENCRYPT_MODE,
                (SecretKey) keyStore.getKey(KS_ALIAS, null));
        cipher.updateAAD(
                "DARK-Flutter-cache-v1:".concat(key).getBytes(StandardCharsets.UTF_8));
        final byte[] plaintextBytes = plaintext.getBytes(StandardCharsets.UTF_8);
        try {
            final byte[] encrypted = cipher.doFinal(plaintextBytes);
            // Matches decryptCache's input: 12-byte IV then ciphertext and tag. Example: 5
            // plaintext bytes encrypt to 21 bytes, giving a 33-byte payload and 44 Base64
            // characters.
            final byte[] payload = new byte[encrypted.length + 12];
            System.arraycopy(cipher.getIV(), 0, payload, 0, 12);
            System.arraycopy(
                    encrypted,
                    0,
                    payload,
                    12,
                    encrypted.length);
            // Flag 2 is NO_WRAP, so the string has no line breaks.
            return Base64.encodeToString(payload, 2);
        } finally {
            Arrays.fill(plaintextBytes, (byte) 0);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
