package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a local media file for upload: a file under the cache dir for "uploadPath", and a picked
 * audio file that BackgroundTask has copied to a temp file. For the media kinds the sniffed type
 * must agree with the kind and the declared type by the rules the receiving side applies
 * (MediaMimeUtils.resolveMimeType), or the read fails with media_type_invalid. Kind "file", and any
 * kind uploadFile does not know, is taken as it is with the declared type and no metadata.
 */
public abstract class MediaFileReader {

    /**
     * Photos are decoded and written again as JPEG (ActionTask names them ".jpg"), which leaves
     * their EXIF data behind; the EXIF orientation is applied to the pixels first. Audio gets
     * duration_ms, video and video notes duration_ms, width and height, photos width and height.
     * The returned bytes are a fresh array that the caller zeroes.
     */
    public static MediaFileData read(File file, String kind, String mime)
            throws IOException, GeneralSecurityException, JSONException {
        byte[] bytes = Files.readAllBytes(file.toPath());
        JSONObject metadata = new JSONObject();
        if (!Arrays.asList("photo", "video", "audio", "video_note").contains(kind)) {
            return new MediaFileData(bytes, mime, metadata);
        }
        String resolved;
        try {
            resolved = MediaMimeUtils.resolveMimeType(bytes,
                    new JSONObject().put("media_kind", kind).put("mime", mime));
        } catch (GeneralSecurityException e) {
            Arrays.fill(bytes, (byte) 0);
            throw e;
        }
        if (kind.equals("photo")) {
            try {
                return readPhoto(file, bytes, metadata);
            } finally {
                // The photo is sent re-encoded, so the original bytes are no longer needed.
                Arrays.fill(bytes, (byte) 0);
            }
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getPath());
            putPositive(metadata, "duration_ms",
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            if (!kind.equals("audio")) {
                String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                // A video recorded in portrait is stored landscape with a 90 or 270 degree
                // rotation; the size sent is the one shown.
                boolean turned = "90".equals(rotation) || "270".equals(rotation);
                putPositive(metadata, "width", turned ? height : width);
                putPositive(metadata, "height", turned ? width : height);
            }
        } catch (RuntimeException ignored) {
            // The type was already checked; a file the retriever cannot read goes without metadata.
        } finally {
            retriever.release();
        }
        return new MediaFileData(bytes, resolved, metadata);
    }

    /** Same bounds as a received photo: 1..16384 per side and at most 100,000,000 pixels. */
    private static MediaFileData readPhoto(File file, byte[] bytes, JSONObject metadata)
            throws IOException, GeneralSecurityException, JSONException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, bounds);
        if (bounds.outWidth < 1 || bounds.outHeight < 1 || bounds.outWidth > 16384 || bounds.outHeight > 16384
                || (long) bounds.outWidth * bounds.outHeight > 100000000L) {
            SecurityErrors.report("media_type_invalid");
            return null;
        }
        // The sample size stays a power of two and grows until both decoded edges fit in 4096, so
        // a very large photo is never decoded at full size.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (bounds.outWidth / options.inSampleSize > 4096 || bounds.outHeight / options.inSampleSize > 4096) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        if (bitmap == null) {
            SecurityErrors.report("media_type_invalid");
            return null;
        }
        try {
            int orientation = ExifInterface.ORIENTATION_NORMAL;
            try {
                orientation = new ExifInterface(file.getPath())
                        .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            } catch (IOException ignored) {
                // No readable EXIF data: the pixels are taken as they are.
            }
            int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
            if (degrees != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degrees);
                Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                // createBitmap can return the same instance, which must not be recycled here.
                if (rotated != bitmap) {
                    bitmap.recycle();
                    bitmap = rotated;
                }
            }
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 86, output)) {
                throw new IOException();
            }
            metadata.put("width", bitmap.getWidth()).put("height", bitmap.getHeight());
            return new MediaFileData(output.toByteArray(), "image/jpeg", metadata);
        } finally {
            bitmap.recycle();
        }
    }

    /** Puts a positive decimal value; a missing or non-positive one is left out. */
    private static void putPositive(JSONObject metadata, String key, String value) throws JSONException {
        long number = value == null ? 0 : Long.parseLong(value);
        if (number > 0) {
            metadata.put(key, number);
        }
    }
}
