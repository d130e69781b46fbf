package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MediaMimeUtils {
    /**
     * Returns false when str would run past the array end. For example, "WEBP" at offset 8 in a
     * 10-byte array needs 12 bytes. A negative offset is not checked.
     */
    public static boolean matchesAt(byte[] bArr, int i, String str) {
        byte[] bytes = str.getBytes(StandardCharsets.US_ASCII);
        if (bArr.length < bytes.length + i) {
            return false;
        }
        for (int i2 = 0; i2 < bytes.length; i2++) {
            if (bArr[i + i2] != bytes[i2]) {
                return false;
            }
        }
        return true;
    }

    /**
     * The sniffed content type and the declared "mime" (trimmed, lowercased) must agree for the
     * media kind. Otherwise it reports media_type_invalid and returns null.
     */
    public static String resolveMimeType(byte[] bArr, JSONObject jSONObject) throws GeneralSecurityException {
        String mediaKind = getMediaKind(jSONObject);
        String lowerCase = jSONObject.optString("mime").trim().toLowerCase(Locale.ROOT);
        String detectMimeType = detectMimeType(bArr);
        // Photos need the declared type to equal the detected one exactly.
        if (mediaKind.equals("photo")) {
            // Allowed set is built element by element, rejecting duplicates
            Object[] allowed = {"image/jpeg", "image/png", "image/webp"};
            HashSet<Object> set = new HashSet<>(3);
            for (int i = 0; i < 3; i++) {
                Object element = allowed[i];
                Objects.requireNonNull(element);
                if (!set.add(element)) {
                    Errors.illegalArgument(StringConcat.of("duplicate element: ", element));
                    return null;
                }
            }
            if (Collections.unmodifiableSet(set).contains(detectMimeType) && lowerCase.equals(detectMimeType)) {
                return detectMimeType;
            }
        }
        if (mediaKind.equals("video") || mediaKind.equals("video_note")) {
            // The WebM signature does not tell audio from video, so the declared type decides.
            if (detectMimeType.equals("application/webm") && lowerCase.equals("video/webm")) {
                return lowerCase;
            }
            if (detectMimeType.equals("application/mp4")) {
                Object[] allowed = {"video/mp4", "video/quicktime"};
                HashSet<Object> set = new HashSet<>(2);
                for (int i = 0; i < 2; i++) {
                    Object element = allowed[i];
                    Objects.requireNonNull(element);
                    if (!set.add(element)) {
                        Errors.illegalArgument(StringConcat.of("duplicate element: ", element));
                        return null;
                    }
                }
                // For video the declared name is returned as is, e.g. "video/quicktime".
                if (Collections.unmodifiableSet(set).contains(lowerCase)) {
                    return lowerCase;
                }
            }
        }
        if (mediaKind.equals("audio")) {
            if (detectMimeType.equals("application/webm") && lowerCase.equals("audio/webm")) {
                return lowerCase;
            }
            if (detectMimeType.equals("application/mp4")) {
                Object[] allowed = {"audio/mp4", "audio/x-m4a"};
                HashSet<Object> set = new HashSet<>(2);
                for (int i = 0; i < 2; i++) {
                    Object element = allowed[i];
                    Objects.requireNonNull(element);
                    if (!set.add(element)) {
                        Errors.illegalArgument(StringConcat.of("duplicate element: ", element));
                        return null;
                    }
                }
                if (Collections.unmodifiableSet(set).contains(lowerCase)) {
                    // Both names are normalized to "audio/mp4".
                    return "audio/mp4";
                }
            }
            if (detectMimeType.equals("audio/ogg")) {
                Object[] allowed = {"audio/ogg", "application/ogg"};
                HashSet<Object> set = new HashSet<>(2);
                for (int i = 0; i < 2; i++) {
                    Object element = allowed[i];
                    Objects.requireNonNull(element);
                    if (!set.add(element)) {
                        Errors.illegalArgument(StringConcat.of("duplicate element: ", element));
                        return null;
                    }
                }
                if (Collections.unmodifiableSet(set).contains(lowerCase)) {
                    return "audio/ogg";
                }
            }
            if (detectMimeType.equals("audio/wav")) {
                Object[] allowed = {"audio/wav", "audio/x-wav"};
                HashSet<Object> set = new HashSet<>(2);
                for (int i = 0; i < 2; i++) {
                    Object element = allowed[i];
                    Objects.requireNonNull(element);
                    if (!set.add(element)) {
                        Errors.illegalArgument(StringConcat.of("duplicate element: ", element));
                        return null;
                    }
                }
                if (Collections.unmodifiableSet(set).contains(lowerCase)) {
                    return "audio/wav";
                }
            }
            // An unrecognized file yields "", which never equals a trimmed declared type here.
            if (detectMimeType.equals("audio/mpeg") && lowerCase.equals(detectMimeType)) {
                return detectMimeType;
            }
        }
        // Kind "file" always ends here.
        SecurityErrors.report("media_type_invalid");
        return null;
    }

    public static String getMediaKind(JSONObject jSONObject) {
        // A missing or unlisted kind becomes "file".
        String optString = jSONObject.optString("media_kind", "file");
        Object[] kinds = {"photo", "video", "audio", "video_note"};
        HashSet<Object> set = new HashSet<>(4);
        for (int i = 0; i < 4; i++) {
            Object element = kinds[i];
            Objects.requireNonNull(element);
            if (!set.add(element)) {
                Errors.illegalArgument(StringConcat.of("duplicate element: ", element));
                return null;
            }
        }
        return Collections.unmodifiableSet(set).contains(optString) ? optString : "file";
    }

    public static JSONObject buildFileInfo(JSONObject jSONObject) throws JSONException {
        // Missing fields get defaults: name "Файл", size 0, mime "application/octet-stream". The
        // mime is copied without checking it against the content.
        JSONObject put = new JSONObject().put("name", SessionHub.sanitizeFileName(jSONObject.optString("name", "Файл"))).put("kind", getMediaKind(jSONObject)).put("size", jSONObject.optLong("plaintext_size")).put("mime", jSONObject.optString("mime", "application/octet-stream"));
        String[] strArr = {"duration_ms", "width", "height"};
        for (int i = 0; i < 3; i++) {
            String str = strArr[i];
            long optLong = jSONObject.optLong(str, 0L);
            // Limits are 86,400,000 ms (24 h) for duration and 16384 for width and height. Zero,
            // negative or over-limit values are left out, not clamped.
            long j = str.equals("duration_ms") ? 86400000L : 16384L;
            if (optLong > 0 && optLong <= j) {
                put.put(str, optLong);
            }
        }
        return put;
    }

    /**
     * Returns "" when nothing matches, including for an empty array. RIFF is tried for WEBP before
     * WAVE.
     */
    public static String detectMimeType(byte[] bArr) {
        if (bArr.length >= 3 && (bArr[0] & 255) == 255 && (bArr[1] & 255) == 216 && (bArr[2] & 255) == 255) {
            return "image/jpeg";
        }
        // Byte 0x89 followed by the rest of the PNG signature, 8 bytes in all.
        if (bArr.length >= 8 && (bArr[0] & 255) == 137 && matchesAt(bArr, 1, "PNG\r\n\u001a\n")) {
            return "image/png";
        }
        if (matchesAt(bArr, 0, "RIFF") && matchesAt(bArr, 8, "WEBP")) {
            return "image/webp";
        }
        if (bArr.length >= 4 && (bArr[0] & 255) == 26 && (bArr[1] & 255) == 69 && (bArr[2] & 255) == 223 && (bArr[3] & 255) == 163) {
            return "application/webm";
        }
        // At least 12 bytes are required, even though "ftyp" ends at byte 8.
        if (bArr.length >= 12 && matchesAt(bArr, 4, "ftyp")) {
            return "application/mp4";
        }
        if (matchesAt(bArr, 0, "OggS")) {
            return "audio/ogg";
        }
        if (matchesAt(bArr, 0, "RIFF") && matchesAt(bArr, 8, "WAVE")) {
            return "audio/wav";
        }
        // An MPEG frame sync (0xFF, then the top three bits set) or a leading "ID3" tag.
        return ((bArr.length < 2 || (bArr[0] & 255) != 255 || (bArr[1] & 224) != 224) && !matchesAt(bArr, 0, "ID3")) ? "" : "audio/mpeg";
    }
}
