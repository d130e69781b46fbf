/*
 * Runs one of two jobs chosen by kind, with its six untyped fields cast to the types that job
 * needs. Kind 0 passes the second to sixth fields to DualSurfaceProcessorNode.handleEntry. Any
 * other kind builds a media preview for a MainActivity on the calling thread. It reads the owner's
 * cached preview from deepLinkRouter and returns cached waveform peaks or a cached image frame
 * when usable; otherwise it computes them from the source file and caches the new value. The
 * result, or an error code from E2eeChatClient.errorCode, is posted to the UI thread for the
 * MethodChannelResult.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import su.dordevex.messenger.MainActivity;

public final class PreviewTask implements Runnable {
  public final int kind;
  public final Object first, second, third, fourth, fifth, sixth;

  /**
   * Argument order must match what run casts for the given kind: for any kind but 0, first is the
   * activity, the second to fourth are strings, fifth is the source file and sixth is the result
   * promise.
   */
  public PreviewTask(Object first, Object second, Object third, Object fourth, Object fifth,
      Object sixth, int kind) {
    this.kind = kind;
    this.first = first;
    this.second = second;
    this.third = third;
    this.fourth = fourth;
    this.fifth = fifth;
    this.sixth = sixth;
  }

  @Override
  public void run() {
    switch (kind) {
    case 0:
      ((DualSurfaceProcessorNode) first).handleEntry((SurfaceEdge) second, (SurfaceEdge) third, (LayoutSettings) fourth,
          (LayoutSettings) fifth, (Map.Entry) sixth);
      break;
    default:
      final MainActivity activity = (MainActivity) first;
      // previewId is "v1:" + the attachment hash.
      final String owner = (String) second;
      final String previewId = (String) third;
      final String method = (String) fourth;
      final File source = (File) fifth;
      final MethodChannelResult promise = (MethodChannelResult) sixth;
      try {
        final JSONObject cachedPreview = activity.deepLinkRouter.getMediaPreview(owner, previewId);
        final JSONObject result;
        // Cached peaks are reused only when there are exactly 38 entries; otherwise they are
        // recomputed from the source. A new array is cached only if it also has 38 entries, but it
        // is returned either way.
        if (method.equals("mediaWaveform")) {
          JSONArray peaks = cachedPreview.optJSONArray("peaks");
          if (peaks != null && peaks.length() == 38) {
            final Object cachedValue = MainActivity.toNativeValue(new JSONObject().put("peaks", peaks));
            activity.runOnUiThread(new NativeValueTask(activity, promise, cachedValue, 1));
            return;
          }
          final double[] extracted = MediaPreviews.extractWaveform(source,
              new WaveformCancelCheck(activity, source, owner));
          peaks = new JSONArray();
          for (double peak : extracted) peaks.put(peak);
          if (peaks.length() == 38)
            activity.deepLinkRouter.updateMediaPreview(owner, previewId, "peaks", peaks);
          result = new JSONObject().put("peaks", peaks);
        } else {
          File preview;
          byte[] full;
          // A non-empty cached frame is Base64 image data; it is decoded, checked and written to a
          // new temp file instead of generating the preview again.
          String frame = cachedPreview.optString("frame", "");
          if (!frame.isEmpty()) {
            full = Base64.getDecoder().decode(frame);
            Set mimeTypes = null;
            if (full.length <= 2097152) {
              // Builds the allowed type set, requiring each entry to be non-null and distinct.
              final Object[] allowedTypes = {"image/jpeg", "image/png"};
              final HashSet typeSet = new HashSet<>(2);
              boolean unique = true;
              for (Object type : allowedTypes) {
                Objects.requireNonNull(type);
                if (!typeSet.add(type)) {
                  Errors.illegalArgument(StringConcat.of("duplicate element: ", type));
                  unique = false;
                  break;
                }
              }
              if (unique)
                mimeTypes = Collections.unmodifiableSet(typeSet);
            }
            // Size is tested first, so a frame over 2,097,152 bytes (2 MiB) fails before the type
            // set, which stays null in that case, is read.
            if (full.length > 2097152
                || !mimeTypes.contains(MediaMimeUtils.detectMimeType(full)))
              throw new IllegalStateException("media_type_invalid");
            preview = File.createTempFile("DARK-preview-frame-", ".image", activity.getCacheDir())
                .getCanonicalFile();
            try {
              Files.write(preview.toPath(), full);
            } catch (IOException e) {
              // A failed write leaves no orphan temp file behind.
              preview.delete();
              throw e;
            } finally {
              // The decoded bytes are zeroed whether or not the write succeeded, so the image does
              // not stay in this array.
              Arrays.fill(full, (byte) 0);
            }
          } else {
            // Without a cached frame, the preview is generated from the source, and every method
            // other than previewPhoto is treated as video.
            if (method.equals("previewPhoto"))
              preview = MediaPreviews.createImagePreview(source, activity.getCacheDir());
            else
              preview = MediaPreviews.createVideoPreview(source, activity.getCacheDir());
            // The raw bytes are needed only to build the Base64 string that is cached and
            // returned, so they are zeroed right after encoding.
            full = Files.readAllBytes(preview.toPath());
            try {
              frame = Base64.getEncoder().encodeToString(full);
            } finally {
              Arrays.fill(full, (byte) 0);
            }
            try {
              activity.deepLinkRouter.updateMediaPreview(owner, previewId, "frame", frame);
            } catch (Exception e) {
              // If caching fails, the preview is kept only while the owner is still the current
              // one. Otherwise the file is deleted and the error is rethrown.
              if (!activity.deepLinkRouter.ownerKey().equals(owner)) {
                preview.delete();
                throw e;
              }
            }
          }
          // The source must still be a registered temp file of the same owner, and the activity
          // must still be alive. Otherwise the preview is deleted and reported as expired. On
          // success, the preview is registered under the same owner.
          synchronized (activity.tempFiles) {
            if (activity.destroyed || !activity.tempFiles.contains(source)
                || !owner.equals(activity.tempCache.get(source))) {
              preview.delete();
              throw new IllegalStateException("preview_expired");
            }
            activity.tempFiles.add(preview);
            activity.tempCache.put(preview, owner);
          }
          // bytes holds the Base64 frame, whether it was taken from the cache or freshly encoded.
          result = new JSONObject().put("path", preview.getAbsolutePath()).put("bytes", frame);
        }
        final Object resultValue = MainActivity.toNativeValue(result);
        activity.runOnUiThread(new NativeValueTask(activity, promise, resultValue, 2));
      } catch (Exception e) {
        final String code = E2eeChatClient.errorCode(e);
        activity.runOnUiThread(new DispatchTask(activity, promise, code, 17));
      }
      break;
    }
  }
}
