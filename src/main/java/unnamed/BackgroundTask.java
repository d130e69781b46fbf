/*
 * Runs one of two jobs, picked by taskId, from eight untyped fields that each constructor fills.
 * Job 0 wraps a camera frame with its tags, timestamp, rotation and transform, then hands it to an
 * analyzer callback and completes a Completer. Job 1 checks that the owner has not changed, reads
 * a picked uri through the cache manager in base64 chunks, and uploads the bytes (audio via a temp
 * file and MediaFileReader). The decoded bytes are wiped once the upload finishes or fails. The
 * field each value sits in differs per job, so run's casts must match what the chosen constructor
 * stored.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.json.JSONObject;

import su.dordevex.messenger.MainActivity;

public final class BackgroundTask implements Runnable {
    /**
     * Chooses the branch in run: 0 runs frame analysis, and any other value runs the import; the
     * constructors only ever set 0 or 1.
     */
    public final int taskId;
    /**
     * The slots are shared by both jobs: for job 0, matrix holds a Matrix and rect a Rect, while
     * job 1 keeps Strings in them, so each read in run casts to what its constructor stored.
     */
    public final Object primary;
    public final Object secondary;
    public final Object matrix;
    public final Object tertiary;
    public final Object rect;
    public final Object callback;
    public final Object listener;

    @Override
    public final void run() {
        int i = this.taskId;
        switch (i) {
            case 0:
                AnalyzerCallWrapper analyzerCallWrapper = (AnalyzerCallWrapper) this.primary;
                ImageProxy imageProxy = (ImageProxy) this.secondary;
                Matrix transform = (Matrix) this.matrix;
                ImageProxy imageProxy2 = (ImageProxy) this.tertiary;
                Rect rect = (Rect) this.rect;
                AnalyzerCallback analyzerCallback = (AnalyzerCallback) this.callback;
                Completer completer = (Completer) this.listener;
                // A detached wrapper fails the completer and skips the analyzer, so the frame is
                // never delivered.
                if (!analyzerCallWrapper.attached) {
                    completer.setException(new AnalysisException("ImageAnalysis is detached"));
                } else {
                    // Tags, timestamp and state come from the first proxy, while the image handed
                    // on is the second one.
                    CacheHost cacheHost = imageProxy.getMetadata().getCacheHost();
                    long timestamp = imageProxy.getMetadata().getTimestamp();
                    int rotation = 0;
                    // When rotation is marked as handled the frame reports 0 degrees; otherwise it
                    // carries the wrapper's rotationDegrees, for example 90.
                    if (!analyzerCallWrapper.rotationHandled) {
                        rotation = analyzerCallWrapper.rotationDegrees;
                    }
                    ImageInfo imageInfo = new ImageInfo(cacheHost, timestamp, rotation, transform, imageProxy.getMetadata().getState());
                    ImageProxyWrapper imageProxyWrapper = new ImageProxyWrapper(imageProxy2, null, imageInfo);
                    // An empty rect leaves the wrapper's crop as it is rather than setting an
                    // empty crop.
                    if (!rect.isEmpty()) {
                        imageProxyWrapper.setCropRect(rect);
                    }
                    analyzerCallback.analyze(imageProxyWrapper);
                    // The completer is set only after analyze returns; if analyze throws, it is
                    // not completed here.
                    completer.set(null);
                }
                return;
            default:
                MainActivity mainActivity = (MainActivity) this.primary;
                String ownerId = (String) this.secondary;
                Uri uri = (Uri) this.tertiary;
                String mediaKind = (String) this.matrix;
                String targetId = (String) this.rect;
                String clientTag = (String) this.callback;
                MethodChannelResult writeCallback = (MethodChannelResult) this.listener;
                int flags = MainActivity.DEFAULT_FLAGS;
                try {
                    // The import goes ahead only while the router's owner key still equals the
                    // ownerId captured when the task was built; otherwise the thrown
                    // "owner_changed" reaches the catch and is reported like any other failure.
                    if (mainActivity.deepLinkRouter.ownerKey().equals(ownerId)) {
                        // The descriptor supplies the "transfer" handle used for reading and
                        // closing, plus the "name" and "type" used in the upload.
                        JSONObject descriptor = mainActivity.cacheManager.openTransfer(uri);
                        String transfer = descriptor.getString("transfer");
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        try {
                            // Chunks are read until one has eof true; each earlier chunk's "data"
                            // is base64-decoded with flag 0 and appended, and the eof chunk's data
                            // is ignored.
                            while (true) {
                                JSONObject chunk = mainActivity.cacheManager.readFileChunk(transfer);
                                if (chunk.getBoolean("eof")) {
                                    break;
                                }
                                byteArrayOutputStream.write(Base64.decode(chunk.getString("data"), 0));
                            }
                        } finally {
                            // Closing in finally releases the transfer even when a read or decode
                            // throws, before the exception reaches the outer catch.
                            mainActivity.cacheManager.closeTransfer(transfer);
                        }
                        byte[] byteArray = byteArrayOutputStream.toByteArray();
                        JSONObject imported;
                        // Decoded bytes are wiped once the import is done, whether it succeeded or not
                        try {
                            // Only the exact string "audio" takes this path; any other kind
                            // uploads the raw bytes as kind "file".
                            if (mediaKind.equals("audio")) {
                                // Audio goes through a temp file in the cache dir for
                                // MediaFileReader. The bytes it reads back, MIME type and metadata
                                // are imported in place of the raw bytes, and afterwards the read
                                // buffer is zeroed and the temp file deleted.
                                File createTempFile = File.createTempFile("DARK-voice-import-", ".audio", mainActivity.getCacheDir());
                                try {
                                    Files.write(createTempFile.toPath(), byteArray);
                                    MediaFileData audioFileData = MediaFileReader.read(createTempFile, mediaKind, descriptor.getString("type"));
                                    try {
                                        imported = mainActivity.deepLinkRouter.uploadFile(targetId, descriptor.getString("name"), audioFileData.mime, audioFileData.data, mediaKind, audioFileData.metadata, clientTag);
                                    } finally {
                                        Arrays.fill(audioFileData.data, (byte) 0);
                                    }
                                } finally {
                                    createTempFile.delete();
                                }
                            } else {
                                // Uses the descriptor's type as the MIME type, with empty
                                // metadata.
                                imported = mainActivity.deepLinkRouter.uploadFile(targetId, descriptor.getString("name"), descriptor.getString("type"), byteArray, "file", new JSONObject(), clientTag);
                            }
                        } finally {
                            Arrays.fill(byteArray, (byte) 0);
                        }
                        // The JSON result is converted before posting, so the callback receives a
                        // plain value rather than a JSONObject.
                        Object nativeValue = MainActivity.toNativeValue(imported);
                        // Results are posted to the UI thread: TaskRunnable 20 carries the imported value,
                        // and 21 below carries any exception thrown in this block.
                        mainActivity.runOnUiThread(new TaskRunnable(20, writeCallback, nativeValue));
                        return;
                    } else {
                        throw new IllegalStateException("owner_changed");
                    }
                } catch (Exception e) {
                    mainActivity.runOnUiThread(new TaskRunnable(21, writeCallback, e));
                    return;
                }
        }
    }

    /**
     * Job 1, with the arguments in the order MainActivity.onActivityResult passes them: the
     * conversation to upload to, the picked uri, the kind, the owner and the quoted message. Here
     * uri is stored in tertiary and mediaKind in matrix, matching the casts in run.
     */
    public BackgroundTask(MainActivity mainActivity, String targetId, Uri uri, String mediaKind, String ownerId, String clientTag, MethodChannelResult resultCallback2) {
        this.taskId = 1;
        this.primary = mainActivity;
        this.secondary = ownerId;
        this.tertiary = uri;
        this.matrix = mediaKind;
        this.rect = targetId;
        this.callback = clientTag;
        this.listener = resultCallback2;
    }

    /**
     * Job 0 puts the Matrix in matrix and the second proxy in tertiary, matching the casts in run.
     */
    public BackgroundTask(AnalyzerCallWrapper analyzerCallWrapper, ImageProxy imageProxy, Matrix matrix, ImageProxy imageProxy2, Rect rect, AnalyzerCallback analyzerCallback, Completer completer) {
        this.taskId = 0;
        this.primary = analyzerCallWrapper;
        this.secondary = imageProxy;
        this.matrix = matrix;
        this.tertiary = imageProxy2;
        this.rect = rect;
        this.callback = analyzerCallback;
        this.listener = completer;
    }
}
