/*
 * Runs one of several deferred actions chosen by an integer kind, casting four untyped captured
 * values back to the types that kind needs. Kinds 0 and 1 forward camera capture completion or
 * failure to a wrapped delegate, and kind 2 forwards to an executor bind. The default kind serves
 * a named native request for a MainActivity and posts its result back with runOnUiThread, either
 * as a NativeValueTask or, on failure, as a new ActionTask of kind 4. An exportFile request posts
 * kind 3, which opens a save-document picker, and kind 5 writes bytes to a Uri; content buffers
 * are zero-filled once this code stops using them.
 */
package unnamed;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executor;

import org.json.JSONObject;

import su.dordevex.messenger.MainActivity;
import su.dordevex.messenger.RealtimeService;

/**
 * One class serves every kind, so the argument types must match what run() casts for that kind, or
 * the cast throws ClassCastException.
 */
public final class ActionTask implements Runnable {
    public final int kind;
    /**
     * The meaning of first through fourth depends on kind: in kind 3 they are activity, bytes,
     * callback and attachment metadata, and in kind 4 activity, callback, error code and
     * exception.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public ActionTask(Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final void run() {
        String mime;
        String action;
        Object type;
        String action2;
        // The kind selects which deferred action runs with the four captured values.
        switch (this.kind) {
            case 0:
                // Re-delivers the capture-completed event to the wrapper's delegate on whatever
                // thread runs this Runnable.
                CameraCaptureCallback wrapper = (CameraCaptureCallback) this.first;
                wrapper.delegate.onCaptureCompleted((CameraCaptureSession) this.second, (CaptureRequest) this.third, (TotalCaptureResult) this.fourth);
                return;
            case 1:
                CameraCaptureCallback wrapper2 = (CameraCaptureCallback) this.first;
                wrapper2.delegate.onCaptureFailed((CameraCaptureSession) this.second, (CaptureRequest) this.third, (CaptureFailure) this.fourth);
                return;
            case 2:
                ((ExecutorBinder) this.first).bind((BindTarget) this.second, (Executor) this.third, (ErrorCallback) this.fourth);
                return;
            case 3: {
                MainActivity activity = (MainActivity) this.first;
                byte[] content3 = (byte[]) this.second;
                MethodChannelResult callback = (MethodChannelResult) this.third;
                JSONObject payload = (JSONObject) this.fourth;
                // Only one export may wait on the picker at a time: if a callback is already
                // stored, the new content is wiped and the caller gets export_busy.
                if (activity.filePickCallback != null) {
                    Arrays.fill(content3, (byte) 0);
                    action2 = "export_busy";
                } else {
                    // Callback and bytes are stored on the activity before launching, and after a
                    // successful launch nothing is zeroed or answered here.
                    activity.filePickCallback = callback;
                    activity.pendingBytes = content3;
                    try {
                        // The suggested title is the payload name, defaulting to DARK-file, passed
                        // through SessionHub.sanitizeFileName; 73 is the request code.
                        activity.startActivityForResult(new Intent("android.intent.action.CREATE_DOCUMENT").addCategory("android.intent.category.OPENABLE").setType("application/octet-stream").putExtra("android.intent.extra.TITLE", SessionHub.sanitizeFileName(payload.optString("name", "DARK-file"))), 73);
                        return;
                    } catch (Exception ex) {
                        // The launch failed, so the pending state is rolled back and the bytes are
                        // wiped, which leaves the activity free for a later export.
                        activity.filePickCallback = null;
                        Arrays.fill(content3, (byte) 0);
                        activity.pendingBytes = null;
                        action2 = "export_unavailable";
                    }
                }
                callback.error(action2, "", null);
                return;
            }
            case 4: {
                MainActivity activity = (MainActivity) this.first;
                MethodChannelResult callback2 = (MethodChannelResult) this.second;
                String errorId = (String) this.third;
                Exception error = (Exception) this.fourth;
                // Errors that arrive after the activity is destroyed are dropped without calling
                // the callback.
                if (!activity.destroyed) {
                    Map<String, Object> failure = null;
                    // Only HttpStatusException adds details (http_status, retry_after_ms); other
                    // exceptions send null details. The code serves as both error code and
                    // message.
                    if (error instanceof HttpStatusException) {
                        HttpStatusException httpError = (HttpStatusException) error;
                        Map<String, Object> map = new HashMap<>();
                        map.put("http_status", httpError.status);
                        map.put("retry_after_ms", httpError.retryAfterMs);
                        failure = map;
                    }
                    callback2.error(errorId, errorId, failure);
                    return;
                }
                return;
            }
            case 5: {
                MainActivity activity = (MainActivity) this.first;
                Uri uri = (Uri) this.second;
                byte[] content4 = (byte[]) this.third;
                MethodChannelResult callback3 = (MethodChannelResult) this.fourth;
                // Mode wt truncates, so a larger existing document keeps no trailing old bytes; a
                // null stream is treated as a failure.
                try (OutputStream stream = activity.getContentResolver().openOutputStream(uri, "wt")) {
                    if (stream == null) {
                        throw new IOException();
                    }
                    stream.write(content4);
                    // Success posts ReadOutcomeTask with kind 0, and any exception posts kind 1.
                    activity.runOnUiThread(new ReadOutcomeTask(callback3, 0));
                } catch (Exception ex2) {
                    activity.runOnUiThread(new ReadOutcomeTask(callback3, 1));
                } finally {
                    Arrays.fill(content4, (byte) 0);
                }
                return;
            }
            default: {
                MainActivity activity = (MainActivity) this.first;
                String type2 = (String) this.second;
                JSONObject payload2 = (JSONObject) this.third;
                MethodChannelResult callback4 = (MethodChannelResult) this.fourth;
                try {
                    // A boot error makes every request in this branch fail with vault_unavailable
                    // before the client is used.
                    if (activity.app.bootErr != null) {
                        throw new IllegalStateException("vault_unavailable");
                    }
                    if (activity.deepLinkRouter == null) {
                        activity.deepLinkRouter = new E2eeChatClient(activity.app);
                    }
                    if (type2.equals("recordPath")) {
                        // recordPath only returns a new unique cache path for a voice recording;
                        // no file is created here.
                        type = new File(activity.getCacheDir(), "DARK-voice-" + UUID.randomUUID() + "").getAbsolutePath();
                    } else if (type2.equals("previewThumbnail") || type2.equals("previewPhoto") || type2.equals("mediaWaveform")) {
                        // The request fails with owner_changed if the client's ownerKey differs
                        // from the owner named in the payload.
                        if (!activity.deepLinkRouter.ownerKey().equals(payload2.getString("owner"))) {
                            throw new IllegalStateException("owner_changed");
                        }
                        String owner = payload2.getString("owner");
                        String path = payload2.getString("path");
                        // Canonicalizing resolves .. segments and matches the canonical keys under
                        // which previews are registered below.
                        File file = new File(path).getCanonicalFile();
                        synchronized (activity.tempFiles) {
                            // A preview is usable only while it is still registered, registered
                            // for this owner, and present on disk; otherwise preview_expired.
                            if (!activity.tempFiles.contains(file) || !owner.equals(activity.tempCache.get(file)) || !file.isFile()) {
                                throw new IllegalStateException("preview_expired");
                            }
                        }
                        String expectedIdentifier;
                        // The lock is released and taken again, so the entry can vanish in
                        // between; a null identifier is also reported as preview_expired.
                        synchronized (activity.tempFiles) {
                            expectedIdentifier = (String) activity.tempIndex.get(file);
                        }
                        if (expectedIdentifier == null) {
                            throw new IllegalStateException("preview_expired");
                        }
                        // PreviewTask kind 1 on eventExecutor receives the callback, so this
                        // method posts no result for these requests.
                        activity.eventExecutor.execute(new PreviewTask(activity, owner, expectedIdentifier, type2, file, callback4, 1));
                        return;
                    } else if (type2.equals("uploadPath")) {
                        if (!activity.deepLinkRouter.ownerKey().equals(payload2.getString("owner"))) {
                            throw new IllegalStateException("owner_changed");
                        }
                        String path2 = payload2.getString("path");
                        File file2 = new File(path2).getCanonicalFile();
                        File tmp = activity.getCacheDir();
                        String tmpPath = tmp.getCanonicalPath() + File.separator;
                        // The canonical path must start with the cache directory plus a separator,
                        // so a sibling such as cacheX fails. The size must be 1 to 33554432 bytes,
                        // and a missing file has length 0, so it is rejected.
                        if (!file2.getPath().startsWith(tmpPath) || file2.length() < 1 || file2.length() > 33554432) {
                            throw new IllegalStateException("file_path_invalid");
                        }
                        String kind = payload2.optString("kind", "file");
                        MediaFileData media = MediaFileReader.read(file2, kind, payload2.optString("mime", "application/octet-stream"));
                        byte[] bytes = media.data;
                        try {
                            String name = payload2.optString("name", file2.getName());
                            // Photos are sent as JPEG, so the last extension is replaced: cat.png
                            // becomes cat.jpg, noext becomes noext.jpg, and .hidden (dot at index
                            // 0) becomes .hidden.jpg.
                            if (kind.equals("photo")) {
                                int dot = name.lastIndexOf('.');
                                if (dot > 0) {
                                    name = name.substring(0, dot);
                                }
                                name = name + ".jpg";
                            }
                            type = activity.deepLinkRouter.uploadFile(payload2.getString("conversation_id"), name, media.mime, bytes, kind, media.metadata, payload2.optString("quote_message_id"));
                        } finally {
                            // The in-memory file bytes are wiped even when the upload throws.
                            Arrays.fill(bytes, (byte) 0);
                        }
                    } else if (type2.equals("deletePreview")) {
                        File file3 = new File(payload2.getString("path")).getCanonicalFile();
                        synchronized (activity.tempFiles) {
                            // The file is deleted only if it was registered, so an arbitrary path
                            // is never removed from disk; both map entries are dropped either way,
                            // and the reply is true.
                            if (activity.tempFiles.remove(file3)) {
                                file3.delete();
                            }
                            activity.tempCache.remove(file3);
                            activity.tempIndex.remove(file3);
                        }
                        type = true;
                    } else if (type2.equals("exportFile") || type2.equals("previewFile")) {
                        if (!activity.deepLinkRouter.ownerKey().equals(payload2.getString("owner"))) {
                            throw new IllegalStateException("owner_changed");
                        }
                        String conversationId = payload2.getString("conversation_id");
                        String messageId = payload2.getString("message_id");
                        JSONObject att = activity.deepLinkRouter.getAttachment(conversationId, messageId);
                        byte[] content5 = activity.deepLinkRouter.downloadAttachment(conversationId, messageId);
                        if (type2.equals("previewFile")) {
                            try {
                                // If the MIME type cannot be resolved, the downloaded bytes are
                                // wiped before the exception reaches the error path.
                                mime = MediaMimeUtils.resolveMimeType(content5, att);
                            } catch (Exception ex) {
                                Arrays.fill(content5, (byte) 0);
                                throw ex;
                            }
                            if (MediaMimeUtils.getMediaKind(att).equals("photo")) {
                                // Only the photo header is decoded, so no pixels are allocated,
                                // and an undecodable image leaves outWidth at -1 and fails. Each
                                // side must be 1 to 16384 and the area at most 100000000:
                                // 10000x10000 passes, while 16000x16000 (256000000) gives
                                // media_type_invalid.
                                BitmapFactory.Options opts = new BitmapFactory.Options();
                                opts.inJustDecodeBounds = true;
                                BitmapFactory.decodeByteArray(content5, 0, content5.length, opts);
                                if (opts.outWidth < 1 || opts.outHeight < 1 || opts.outWidth > 16384 || opts.outHeight > 16384 || ((long) opts.outWidth) * ((long) opts.outHeight) > 100000000) {
                                    Arrays.fill(content5, (byte) 0);
                                    throw new IllegalStateException("media_type_invalid");
                                }
                            }
                            // Only jpeg, png, ogg and wav get a file extension; every other type,
                            // known or not, gets none.
                            switch (mime) {
                                case "video/webm":
                                    action = "";
                                    break;
                                case "image/jpeg":
                                    action = ".jpg";
                                    break;
                                case "image/webp":
                                    action = "";
                                    break;
                                case "image/png":
                                    action = ".png";
                                    break;
                                case "audio/mp4":
                                    action = "";
                                    break;
                                case "audio/ogg":
                                    action = ".ogg";
                                    break;
                                case "audio/wav":
                                    action = ".wav";
                                    break;
                                case "audio/mpeg":
                                    action = "";
                                    break;
                                case "audio/webm":
                                    action = "";
                                    break;
                                default:
                                    action = "";
                                    break;
                            }
                            // A random UUID keeps preview names unique, and the canonical form is
                            // the key that the preview checks look up.
                            File file4 = new File(activity.getCacheDir(), "DARK-preview-" + UUID.randomUUID() + action).getCanonicalFile();
                            try {
                                Files.write(file4.toPath(), content5);
                            } finally {
                                Arrays.fill(content5, (byte) 0);
                            }
                            // Registration happens only after a successful write: tempCache
                            // records the owner, and tempIndex records a v1-prefixed hash of the
                            // attachment metadata, which is fetched again.
                            synchronized (activity.tempFiles) {
                                activity.tempFiles.add(file4);
                                activity.tempCache.put(file4, payload2.getString("owner"));
                                activity.tempIndex.put(file4, "v1:" + E2eeCrypto.hashJson(activity.deepLinkRouter.getAttachment(payload2.getString("conversation_id"), payload2.getString("message_id"))));
                            }
                            JSONObject jSONObject = new JSONObject();
                            jSONObject.put("path", file4.getAbsolutePath());
                            jSONObject.put("kind", MediaMimeUtils.getMediaKind(att));
                            jSONObject.put("mime", mime);
                            jSONObject.put("name", SessionHub.sanitizeFileName(att.optString("name", "")));
                            type = jSONObject;
                        } else {
                            // exportFile passes bytes, callback and metadata to kind 3 on the UI
                            // thread, which answers the callback itself, so nothing is posted
                            // here.
                            ActionTask actionTask = new ActionTask(activity, content5, callback4, att, 3);
                            activity.runOnUiThread(actionTask);
                            return;
                        }
                    } else {
                        JSONObject response = activity.deepLinkRouter.handleRequest(type2, payload2);
                        type = response;
                        if (type2.equals("logout")) {
                            // On logout, every registered temp file is deleted and all three maps
                            // are cleared together under the lock; then the stored deep link is
                            // reset and RealtimeService is stopped.
                            synchronized (activity.tempFiles) {
                                Iterator<File> it = activity.tempFiles.iterator();
                                while (it.hasNext()) {
                                    it.next().delete();
                                }
                                activity.tempFiles.clear();
                                activity.tempCache.clear();
                                activity.tempIndex.clear();
                            }
                            activity.app.lastDeepLink = "";
                            activity.stopService(new Intent(activity, RealtimeService.class));
                        }
                        if (type2.equals("start")) {
                            String conversationId2 = activity.getIntent().getStringExtra("conversation_id");
                            // The intent's conversation id is added only if it is exactly 36 hex
                            // digits or dashes; the pairing link is added only if
                            // PairingLinkValidator accepts it.
                            if (conversationId2 != null && conversationId2.matches("[a-fA-F0-9-]{36}")) {
                                response.put("pending_conversation", conversationId2);
                            }
                            Uri data = activity.getIntent().getData();
                            if (data != null && PairingLinkValidator.isValidLink(data.toString())) {
                                response.put("pairing_link", data.toString());
                            }
                        }
                    }
                    // Each successful result, whether a String, Boolean or JSONObject, goes
                    // through toNativeValue and is delivered on the UI thread.
                    NativeValueTask task = new NativeValueTask(activity, callback4, MainActivity.toNativeValue(type), 0);
                    activity.runOnUiThread(task);
                    return;
                } catch (Exception ex) {
                    // Any failure, including the codes thrown above and JSONException from missing
                    // payload keys, is mapped by E2eeChatClient.errorCode and posted as kind 4.
                    String errorCode = E2eeChatClient.errorCode(ex);
                    ActionTask errorTask = new ActionTask(activity, callback4, errorCode, ex, 4);
                    activity.runOnUiThread(errorTask);
                    return;
                }
            }
        }
    }
}
