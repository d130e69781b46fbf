/*
 * Checks that an attachment's bytes agree with its declared MIME type. detectMimeType sniffs the
 * leading bytes for a fixed set of image, video and audio signatures. resolveMimeType combines
 * that result with the media kind from getMediaKind and the normalized declared "mime" field, and
 * accepts a type only when all three agree, otherwise reporting "media_type_invalid".
 * buildFileInfo separately assembles a JSON summary with a sanitized name and range-checked
 * dimensions.
 */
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
     * Returns false when the signature would run past the array end. For example, "WEBP" at offset 8 in a
     * 10-byte array needs 12 bytes. A negative offset is not checked.
     */
    public static boolean matchesAt(byte[] data, int offset, String signature) {
        byte[] bytes = signature.getBytes(StandardCharsets.US_ASCII);
        if (data.length < bytes.length + offset) {
            return false;
        }
        for (int index = 0; index < bytes.length; index++) {
            if (data[offset + index] != bytes[index]) {
                return false;
            }
        }
        return true;
    }

    /**
     * A type is returned only from a matching branch below, and some branches return a canonical
     * name rather than the declared one. Any other combination, including kind "file", falls
     * through to the report call at the end.
     */
    public static String resolveMimeType(byte[] content, JSONObject attachment) throws GeneralSecurityException {
        String mediaKind = getMediaKind(attachment);
        // optString gives an empty string when "mime" is absent, so a missing declaration matches
        // no branch; " Image/PNG " becomes "image/png".
        String declaredMime = attachment.optString("mime").trim().toLowerCase(Locale.ROOT);
        String detectedMime = detectMimeType(content);
        // The detected type must be one of the three image types and the declaration must equal it
        // exactly, so bytes sniffed as image/jpeg but declared image/jpg are rejected.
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
            if (Collections.unmodifiableSet(set).contains(detectedMime) && declaredMime.equals(detectedMime)) {
                return detectedMime;
            }
        }
        if (mediaKind.equals("video") || mediaKind.equals("video_note")) {
            // detectMimeType reports a WebM signature as application/webm, so video accepts it
            // only when the declaration is video/webm.
            if (detectedMime.equals("application/webm") && declaredMime.equals("video/webm")) {
                return declaredMime;
            }
            if (detectedMime.equals("application/mp4")) {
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
                // Either declaration is returned as given, so video/quicktime stays
                // video/quicktime.
                if (Collections.unmodifiableSet(set).contains(declaredMime)) {
                    return declaredMime;
                }
            }
        }
        if (mediaKind.equals("audio")) {
            if (detectedMime.equals("application/webm") && declaredMime.equals("audio/webm")) {
                return declaredMime;
            }
            if (detectedMime.equals("application/mp4")) {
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
                // Both aliases are normalized: a file declared audio/x-m4a with an ftyp header
                // returns audio/mp4.
                if (Collections.unmodifiableSet(set).contains(declaredMime)) {
                    return "audio/mp4";
                }
            }
            // Ogg and WAV likewise accept either alias and return the canonical name, so
            // application/ogg becomes audio/ogg.
            if (detectedMime.equals("audio/ogg")) {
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
                if (Collections.unmodifiableSet(set).contains(declaredMime)) {
                    return "audio/ogg";
                }
            }
            if (detectedMime.equals("audio/wav")) {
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
                if (Collections.unmodifiableSet(set).contains(declaredMime)) {
                    return "audio/wav";
                }
            }
            if (detectedMime.equals("audio/mpeg") && declaredMime.equals(detectedMime)) {
                return detectedMime;
            }
        }
        // Reached on any mismatch; the null return applies only if report returns.
        SecurityErrors.report("media_type_invalid");
        return null;
    }

    public static String getMediaKind(JSONObject attachment) {
        // A missing key defaults to "file", and any value outside the four kinds, such as
        // "document", also maps to "file".
        String kind = attachment.optString("media_kind", "file");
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
        return Collections.unmodifiableSet(set).contains(kind) ? kind : "file";
    }

    public static JSONObject buildFileInfo(JSONObject attachment) throws JSONException {
        // Only the name is cleaned. A missing plaintext_size gives 0, and a missing mime gives
        // application/octet-stream, which is not checked against the content.
        JSONObject info = new JSONObject().put("name", SessionHub.sanitizeFileName(attachment.optString("name", "Файл"))).put("kind", getMediaKind(attachment)).put("size", attachment.optLong("plaintext_size")).put("mime", attachment.optString("mime", "application/octet-stream"));
        String[] keys = {"duration_ms", "width", "height"};
        for (int i = 0; i < 3; i++) {
            String key = keys[i];
            long value = attachment.optLong(key, 0L);
            // Duration is capped at 86400000 ms (24 hours), and width and height are capped at
            // 16384. A value is copied only if it lies in 1..limit, so 0, negatives and a width of
            // 20000 are left out.
            long limit = key.equals("duration_ms") ? 86400000L : 16384L;
            if (value > 0 && value <= limit) {
                info.put(key, value);
            }
        }
        return info;
    }

    public static String detectMimeType(byte[] data) {
        // Signatures are tried in this order and the first match wins. Each length check keeps the
        // indexed reads inside the array.
        if (data.length >= 3 && (data[0] & 255) == 255 && (data[1] & 255) == 216 && (data[2] & 255) == 255) {
            return "image/jpeg";
        }
        // Byte 0x89 followed by the seven ASCII bytes starting at offset 1 makes up the eight-byte
        // PNG signature.
        if (data.length >= 8 && (data[0] & 255) == 137 && matchesAt(data, 1, "PNG\r\n\u001a\n")) {
            return "image/png";
        }
        // RIFF containers are told apart by the form type at offset 8: WEBP here, and WAVE further
        // down.
        if (matchesAt(data, 0, "RIFF") && matchesAt(data, 8, "WEBP")) {
            return "image/webp";
        }
        if (data.length >= 4 && (data[0] & 255) == 26 && (data[1] & 255) == 69 && (data[2] & 255) == 223 && (data[3] & 255) == 163) {
            return "application/webm";
        }
        // The ftyp box type sits at offset 4, after the four-byte box size, and at least 12 bytes
        // are required.
        if (data.length >= 12 && matchesAt(data, 4, "ftyp")) {
            return "application/mp4";
        }
        if (matchesAt(data, 0, "OggS")) {
            return "audio/ogg";
        }
        if (matchesAt(data, 0, "RIFF") && matchesAt(data, 8, "WAVE")) {
            return "audio/wav";
        }
        // Returns audio/mpeg when the data starts with ID3, or with 0xFF followed by a byte whose
        // top three bits are set (FF FB passes, since 0xFB & 0xE0 = 0xE0). Anything else yields an
        // empty string, which no resolveMimeType branch accepts.
        return ((data.length < 2 || (data[0] & 255) != 255 || (data[1] & 224) != 224) && !matchesAt(data, 0, "ID3")) ? "" : "audio/mpeg";
    }
}
