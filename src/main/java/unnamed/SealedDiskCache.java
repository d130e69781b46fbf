/*
 * Plays one of two roles, chosen by the constructor. Built with a directory, it is an encrypted
 * on-disk byte cache keyed by avatar identity. buildAvatarKey validates and builds each key, and
 * SHA-256 turns it into a file name. The bytes are stored as base64 JSON sealed by the app store,
 * written through a synced temp file, and trimmed oldest-first to maxBytes. Built with a
 * MediaSource, it forwards the MediaSource getters to that delegate and reports the stored owner
 * and timestamp. The three fields change meaning by role and are cast on use, so each method
 * expects an instance built by the matching constructor.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public final class SealedDiskCache implements MediaSource {
    /**
     * 4 MiB cap on the length of a stored file and on the sealed string before writing.
     */
    private static final int MAX_JSON_CHARACTERS = 4 * 1024 * 1024;
    /**
     * Total size limit for a directory-built cache: 64 MiB.
     */
    private static final long MAX_CACHE_BYTES = 64L * 1024 * 1024;
    // The cache directory, or the wrapped MediaSource when built from one.
    public final Object directory;
    // The RecoverySettingsHolder, or the CacheHost when built from a MediaSource.
    public final Object settings;
    // The size limit of the cache, or the timestamp when built from a MediaSource.
    public final long maxBytes;

    public SealedDiskCache(File directory, RecoverySettingsHolder settings) throws IOException {
        this.directory = directory.getCanonicalFile();
        this.settings = settings;
        this.maxBytes = MAX_CACHE_BYTES;
        // mkdirs failure is not checked here; later listings then return null and writes fail with
        // IOException.
        if (!((File) this.directory).isDirectory()) {
            ((File) this.directory).mkdirs();
        }

        // Deletes every file accepted by CacheFileFilter(3) before any read or write. A null
        // listing skips this, and failed deletes are ignored.
        File[] files = ((File) this.directory).listFiles(new CacheFileFilter(3));
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    public static String buildAvatarKey(String accountId, String targetType, String targetId, long version)
            throws GeneralSecurityException {
        // An empty accountId skips the checks and goes straight to the report below.
        if (!accountId.isEmpty()) {
            // Builds the allowed-type set and rejects duplicates; with these two distinct literals
            // the duplicate branch is not reached.
            Object[] allowedTypes = {"user", "group"};
            HashSet<Object> types = new HashSet<>(2);
            for (int i = 0; i < 2; i++) {
                Object type = allowedTypes[i];
                Objects.requireNonNull(type);
                if (!types.add(type)) {
                    Errors.illegalArgument(StringConcat.of("duplicate element: ", type));
                    return null;
                }
            }
            // Accepts only "user" or "group", a 36-character id of hex digits and hyphens, and a
            // version of at least 1. For example, account a1, type user, a valid id X and version
            // 2 give "avatar-v1:a1:user:X:2".
            if (Collections.unmodifiableSet(types).contains(targetType)
                    && targetId.matches("[a-fA-F0-9-]{36}") && version >= 1) {
                return "avatar-v1:" + accountId + ":" + targetType + ":" + targetId + ":" + version;
            }
        }
        // Any rejection reports "avatar_target_invalid" and returns null.
        SecurityErrors.report("avatar_target_invalid");
        return null;
    }

    @Override
    public ContainerFormat getContainerFormat() {
        MediaSource delegate = (MediaSource) directory;
        if (delegate != null) {
            return delegate.getContainerFormat();
        }
        return ContainerFormat.UNKNOWN;
    }

    @Override
    public CacheHost getOwner() {
        return (CacheHost) settings;
    }

    @Override
    public VideoCodecType getVideoCodecType() {
        MediaSource delegate = (MediaSource) directory;
        if (delegate != null) {
            return delegate.getVideoCodecType();
        }
        return VideoCodecType.UNKNOWN;
    }

    @Override
    public long getTimestamp() {
        MediaSource delegate = (MediaSource) directory;
        if (delegate != null) {
            return delegate.getTimestamp();
        }
        // With no delegate, maxBytes holds the timestamp, and -1 means none is available: it is
        // reported and 0 is returned.
        long timestamp = maxBytes;
        if (timestamp != -1L) {
            return timestamp;
        }
        StorageErrors.reportError("No timestamp is available.");
        return 0L;
    }

    public synchronized byte[] readCachedBytes(
            String accountId,
            String targetType,
            String targetId,
            long version) throws GeneralSecurityException {
        String key = buildAvatarKey(accountId, targetType, targetId, version);
        File file = fileForKey(key);
        if (!file.isFile()) {
            return null;
        }

        try {
            // A file shorter than 29 bytes or longer than 4 MiB counts as corrupt; the catch below
            // deletes it.
            if (file.length() < 29 || file.length() > MAX_JSON_CHARACTERS) {
                throw new GeneralSecurityException("cache_integrity_error");
            }

            RecoverySettingsHolder holder = (RecoverySettingsHolder) settings;
            // The file text is read as ASCII and unsealed with the key. The plaintext must be JSON
            // with a base64 "bytes" field.
            String payload = holder.app.store.decryptCache(
                    key,
                    new String(Files.readAllBytes(file.toPath()), StandardCharsets.US_ASCII)
            );
            JSONObject json = new JSONObject(payload);
            byte[] media = Base64.getDecoder().decode(json.getString("bytes"));
            // Same 1-byte to 2 MiB range that storeBytes enforces on writes.
            if (media.length < 1 || media.length > 2 * 1024 * 1024) {
                throw new GeneralSecurityException("cache_integrity_error");
            }

            // Touching the modification time makes evictOldFiles treat this entry as recently
            // used.
            file.setLastModified(System.currentTimeMillis());
            return media;
        } catch (Exception e) {
            file.delete();
            return null;
        }
    }

    public synchronized void storeBytes(
            String accountId,
            String targetType,
            String targetId,
            long version,
            byte[] media)
            throws GeneralSecurityException, JSONException {
        String key = buildAvatarKey(accountId, targetType, targetId, version);
        // Checked before any encoding or sealing work.
        if (media.length < 1 || media.length > 2 * 1024 * 1024) {
            throw new GeneralSecurityException("media_type_invalid");
        }

        File target = fileForKey(key);
        RecoverySettingsHolder holder = (RecoverySettingsHolder) settings;
        String payload = new JSONObject()
                .put("bytes", Base64.getEncoder().encodeToString(media))
                .toString();
        String sealed = holder.app.store.encryptCache(key, payload);
        // Thrown before any file is touched, so an existing entry for this key stays as it was.
        if (sealed.length() > MAX_JSON_CHARACTERS) {
            throw new GeneralSecurityException("cache_integrity_error");
        }

        File temporary = null;
        try {
            // An entry larger than the whole cache limit is not stored, and no error is raised.
            if ((long) sealed.length() > maxBytes) {
                return;
            }

            // The temp file is created in the cache directory itself, and its contents are synced
            // before the move. The target therefore ends up with either its old content or the
            // complete new content, using an atomic move where supported and a plain replacing
            // move otherwise.
            temporary = File.createTempFile("part-", ".tmp", (File) directory);
            try (FileOutputStream output = new FileOutputStream(temporary)) {
                output.write(sealed.getBytes(StandardCharsets.US_ASCII));
                output.getFD().sync();
            }

            try {
                Files.move(
                        temporary.toPath(),
                        target.toPath(),
                        StandardCopyOption.ATOMIC_MOVE,
                        StandardCopyOption.REPLACE_EXISTING);
            } catch (AtomicMoveNotSupportedException ignored) {
                Files.move(
                        temporary.toPath(),
                        target.toPath(),
                        StandardCopyOption.REPLACE_EXISTING);
            }
            // The new entry gets the newest time and is passed as the retained file, so this
            // eviction pass never deletes it.
            target.setLastModified(System.currentTimeMillis());
            evictOldFiles(target);
        } catch (IOException ignored) {
            if (temporary != null) {
                temporary.delete();
            }
        } finally {
            // After a successful move the temp path no longer exists, so this only removes a file
            // left behind by a failure.
            if (temporary != null) {
                temporary.delete();
            }
        }
    }

    /**
     * The name is the lowercase hex SHA-256 of the UTF-8 key, which is 64 characters plus
     * ".sealed", so key text never appears in file names.
     */
    public File fileForKey(String key) throws NoSuchAlgorithmException {
        StringBuilder name = new StringBuilder();
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        for (byte part : digest) {
            // & 0xff maps the signed byte to 0..255, so byte -1 prints as "ff".
            name.append(String.format(Locale.ROOT, "%02x", part & 0xff));
        }
        return new File((File) directory, name + ".sealed");
    }

    /**
     * Files are sorted by last modification, oldest first, and deleted from the front until the
     * total is at most maxBytes. The retained file is skipped. A failed delete leaves the total
     * unchanged, so the loop can end still above the limit.
     */
    public void evictOldFiles(File retainedFile) {
        // A null listing ends eviction with nothing deleted. Example with a 64 MiB limit: files of
        // 30, 20 and 25 MiB, oldest first, total 75, so the 30 MiB file is deleted, leaving 45 and
        // stopping there.
        File[] files = ((File) directory).listFiles(new CacheFileFilter(4));
        if (files == null) {
            return;
        }

        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        long totalBytes = 0;
        for (File file : files) {
            totalBytes += file.length();
        }

        for (File file : files) {
            if (totalBytes <= maxBytes) {
                return;
            }
            if (file.equals(retainedFile)) {
                continue;
            }

            long size = file.length();
            if (file.delete()) {
                totalBytes -= size;
            }
        }
    }

    @Override
    public AudioCodecKind getAudioCodecType() {
        MediaSource delegate = (MediaSource) directory;
        if (delegate != null) {
            return delegate.getAudioCodecType();
        }
        return AudioCodecKind.UNKNOWN;
    }

    @Override
    public TrackType getTrackType() {
        MediaSource delegate = (MediaSource) directory;
        if (delegate != null) {
            return delegate.getTrackType();
        }
        return TrackType.UNKNOWN;
    }

    /**
     * Delegate role: directory holds the MediaSource, settings the owner, and maxBytes the
     * timestamp, where -1 means none.
     */
    public SealedDiskCache(MediaSource delegate, CacheHost owner, long timestamp) {
        this.directory = delegate;
        this.settings = owner;
        this.maxBytes = timestamp;
    }
}
