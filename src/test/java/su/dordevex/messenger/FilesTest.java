/*
 * Runs one sender and one receiver through attachments, with the test methods running in name
 * order and sharing state through static fields. a_ creates both device folders and registers B,
 * keeping B's dark id. b_ signs A in, opens a direct conversation with that id and sends four
 * attachments: a picked text note, a hand-built WAV, a camera JPEG and a generated MP4. It also
 * checks the picker and path errors. c_ reopens B's folder, finds the four attachments by MIME
 * type, previews, measures and exports them, then checks that logout removes a decrypted preview
 * file.
 */
package su.dordevex.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jcodec.api.SequenceEncoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** A sends files, a voice note and a video to B, and B opens them: two users, one device each. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@ConscryptMode(ConscryptMode.Mode.OFF)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FilesTest {
    /**
     * Storage folders for the two simulated devices, created in a_ and reopened by later tests so
     * that signed-in state survives between them.
     */
    private static File deviceA;
    private static File deviceB;
    /**
     * B's dark id from a_, which A needs in b_ to open the direct conversation.
     */
    private static String darkIdB;
    /**
     * Set by A in b_ and read by B in c_, so c_ only works after b_ has run.
     */
    private static String conversation;

    /** Sign-in as it works: auth start, the phone call, auth verify; returns the owner key. */
    static Map<?, ?> last(AppHost.Reply reply) {
        // Using the code as the failure message means a failed call reports its error code.
        assertNull(reply.code, reply.code);
        // Takes the newest message's attachment map; an empty message list would make the index -1
        // and throw.
        List<?> messages = (List<?>) ((Map<?, ?>) reply.result).get("messages");
        return (Map<?, ?>) ((Map<?, ?>) messages.get(messages.size() - 1)).get("attachment");
    }

    /** A WAV of one second of a 440 Hz tone growing louder, 8 kHz mono 16-bit, written by hand. */
    static byte[] wav() {
        // The 44-byte RIFF header plus 16000 data bytes: 8000 samples of 2 bytes each.
        ByteBuffer out = ByteBuffer.allocate(44 + 16000).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size is the file length minus 8 (16044 - 8 = 36 + 16000), and the fmt chunk is
        // 16 bytes. Format 1 is PCM, with 1 channel at 8000 Hz. The byte rate is 8000 × 1 × 2 =
        // 16000, the block align is 2 and the depth is 16 bits.
        out.put("RIFF".getBytes()).putInt(36 + 16000).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
            .putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
            .put("data".getBytes()).putInt(16000);
        // Sample i is sin(2π·440·i/8000)·4i. The amplitude grows linearly up to 4 × 7999 = 31996,
        // which stays under Short.MAX_VALUE, so no sample wraps. The rising loudness is what makes
        // the first waveform peak smaller than the last in c_.
        for (int i = 0; i < 8000; i++) out.putShort((short) (Math.sin(i * 2 * Math.PI * 440 / 8000) * 4 * i));
        return out.array();
    }

    @Test
    public void a_userBRegisters() throws Exception {
        deviceA = Files.createTempDirectory("deviceA").toFile();
        deviceB = Files.createTempDirectory("deviceB").toFile();
        AppHost host = new AppHost(deviceB, null);
        // The second and third arguments are passed as they are in the other sign-ins; only
        // dark_id is kept from the returned profile.
        darkIdB = (String) ((Map<?, ?>) SignIn.phone(host, "+79010001202", false, "").get("profile")).get("dark_id");
        // Stopped so that c_ can open a fresh host on the same folder.
        host.stop();
    }

    @Test
    public void b_sendFilesAndAVoiceNote() throws Exception {
        AppHost host = new AppHost(deviceA, null);
        String owner = (String) SignIn.phone(host, "+79010001201", false, "").get("owner");
        // The "direct" call returns the conversation id that both later tests use.
        conversation = (String) ((Map<?, ?>) host.call("direct", Map.of("dark_id", darkIdB)).result).get("conversation_id");
        // A mutable copy, because the uploads below add path, kind and mime keys to it.
        Map<String, Object> to = new HashMap<>(Map.of("conversation_id", conversation, "owner", owner));
        File picked = File.createTempFile("note", ".txt");
        Files.writeString(picked.toPath(), "hello");

        AppHost.Reply pick = host.call("pickFile", to);
        // The pick stays pending until the document answer arrives, so the reply is not done yet.
        assertFalse(pick.done);
        // A second pick while the first waits is refused with picker_busy rather than queued.
        assertEquals("picker_busy", host.call("pickFile", to).code);
        assertTrue(host.answerDocument(picked));
        Map<?, ?> note = last(host.pending());
        // A size of "5" is the byte length of "hello". The "" + prefix compares the size as text
        // whatever number type it arrives as.
        assertEquals(List.of("5", "file", "text/plain", picked.getName()),
            List.of("" + note.get("size"), note.get("kind"), note.get("mime"), note.get("name")));
        host.call("pickFile", to);
        assertTrue(host.cancel());
        AppHost.Reply cancelled = host.pending();
        // A cancelled pick finishes with neither an error code nor a result.
        assertTrue(cancelled.done && cancelled.code == null && cancelled.result == null);

        // Too large a file; a pick made for another owner.
        File huge = File.createTempFile("huge", ".bin");
        try (RandomAccessFile file = new RandomAccessFile(huge, "rw")) {
            // One byte past 32 MiB, which is 33,554,433 bytes; setLength makes the file that long
            // without writing data.
            file.setLength(32 * 1024 * 1024 + 1);
        }
        host.call("pickFile", to);
        host.answerDocument(huge);
        assertEquals("file_too_large", host.pending().code);
        // The pick is started for an owner other than the signed-in one, and its answer is
        // rejected as owner_changed.
        host.call("pickFile", Map.of("conversation_id", conversation, "owner", "someone-else"));
        host.answerDocument(picked);
        assertEquals("owner_changed", host.pending().code);

        // A voice note recorded into recordPath's file.
        String voice = (String) host.call("recordPath", null).result;
        // recordPath hands out a file inside the activity's cache folder.
        assertTrue(voice.startsWith(host.activity.getCacheDir().getPath()));
        // The WAV is written straight into that file in place of a real recording.
        Files.write(new File(voice).toPath(), wav());
        to.putAll(Map.of("path", voice, "kind", "audio", "mime", "audio/wav"));
        Map<?, ?> sent = last(host.call("uploadPath", to));
        // 16044 is the 44-byte header plus 16000 data bytes.
        assertEquals(List.of("audio", "audio/wav", "16044"), List.of(sent.get("kind"), sent.get("mime"), "" + sent.get("size")));
        // A photo from the camera, in the cache folder.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File photo = new File(host.activity.getCacheDir(), "camera.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // JPEG data is written under a .png name; the sent name asserted below is camera.jpg,
            // matching the declared image/jpeg type rather than the file name.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        to.putAll(Map.of("path", photo.getPath(), "kind", "photo", "mime", "image/jpeg"));
        sent = last(host.call("uploadPath", to));
        assertEquals(List.of("photo", "camera.jpg", "40", "30"), List.of(sent.get("kind"), sent.get("name"), "" + sent.get("width"), "" + sent.get("height")));
        // A 1 s video from the camera, its left half red and its right half blue.
        File clip = new File(host.activity.getCacheDir(), "clip.mp4");
        // 25 frames at 25 fps make the one-second clip whose duration_ms c_ expects to be 1000.
        SequenceEncoder encoder = SequenceEncoder.createSequenceEncoder(clip, 25);
        Picture rgb = Picture.create(320, 240, ColorSpace.RGB);
        // The plane is interleaved RGB triples, so i / 3 is the pixel index and % 320 its column.
        // Columns 0–159 form the left half.
        for (int i = 0; i < rgb.getPlaneData(0).length; i += 3) {
            boolean left = i / 3 % 320 < 160;
            // The left half gets 72 in the first byte of each triple and -128 in the third; the
            // right half has them swapped, and the middle byte stays 0. c_ expects red to dominate
            // on the left and blue on the right.
            rgb.getPlaneData(0)[i] = (byte) (left ? 72 : -128);
            rgb.getPlaneData(0)[i + 2] = (byte) (left ? -128 : 72);
        }
        for (int i = 0; i < 25; i++) encoder.encodeNativeFrame(rgb);
        encoder.finish();
        to.putAll(Map.of("path", clip.getPath(), "kind", "video", "mime", "video/mp4"));
        assertEquals("video", last(host.call("uploadPath", to)).get("kind"));
        to.put("path", picked.getPath());
        // Uploading the picked note by its path is refused with file_path_invalid, unlike the
        // recorded and camera files above.
        assertEquals("file_path_invalid", host.call("uploadPath", to).code);
        host.stop();
    }

    @Test
    public void c_openReceivedFiles() throws Exception {
        AppHost host = new AppHost(deviceB, null);
        // Here the owner comes from "start" on an already signed-in device rather than from a new
        // sign-in.
        String owner = (String) ((Map<?, ?>) host.call("start", null).result).get("owner");
        Map<String, String> ids = new HashMap<>();
        Map<String, Map<?, ?>> attachments = new HashMap<>();
        // Messages are keyed by attachment MIME type. Each of the four sent files has a distinct
        // type, so the lookups below reach each one.
        for (Object message : (List<?>) ((Map<?, ?>) host.call("messages", Map.of("conversation_id", conversation)).result).get("messages")) {
            Map<?, ?> attachment = (Map<?, ?>) ((Map<?, ?>) message).get("attachment");
            ids.put((String) attachment.get("mime"), (String) ((Map<?, ?>) message).get("id"));
            attachments.put((String) attachment.get("mime"), attachment);
        }
        assertEquals(4, ids.size());
        // Lengths and sizes read by the sender's retriever.
        Map<?, ?> video = attachments.get("video/mp4");
        // Both durations are 1000 ms: 25 frames at 25 fps for the video, and 8000 samples at 8000
        // Hz for the WAV.
        assertEquals(List.of("1000", "320", "240", "1000"), List.of("" + video.get("duration_ms"), "" + video.get("width"),
            "" + video.get("height"), "" + attachments.get("audio/wav").get("duration_ms")));
        // A mutable map, because message_id and owner are swapped below for each attachment.
        Map<String, Object> message = new HashMap<>(Map.of("owner", owner, "conversation_id", conversation, "message_id", ids.get("image/jpeg")));

        // The photo: decrypted to a temp file, its frame made once and cached under the preview key.
        AppHost.Reply opened = host.call("previewFile", message);
        assertNull(opened.code, opened.code);
        Map<?, ?> preview = (Map<?, ?>) opened.result;
        File photo = new File((String) preview.get("path"));
        assertEquals(List.of("photo", "image/jpeg", true), List.of(preview.get("kind"), preview.get("mime"), photo.isFile()));
        Map<String, Object> at = Map.of("owner", owner, "path", photo.getPath());
        Object frame = ((Map<?, ?>) host.call("previewPhoto", at).result).get("bytes");
        assertTrue(frame != null);
        // previewThumbnail is expected to return the same bytes as previewPhoto for the same path.
        assertEquals(frame, ((Map<?, ?>) host.call("previewThumbnail", at).result).get("bytes"));
        // The cached preview is looked up by message, not by path, so it is found without
        // decrypting again.
        assertTrue(((Map<?, ?>) host.call("cachedMediaPreview", message).result).get("frame") != null);

        // The voice note: 38 peaks from the platform's extractor and decoder (the host's, for PCM WAV).
        message.put("message_id", ids.get("audio/wav"));
        String voice = (String) ((Map<?, ?>) host.call("previewFile", message).result).get("path");
        List<?> peaks = (List<?>) ((Map<?, ?>) host.call("mediaWaveform", Map.of("owner", owner, "path", voice)).result).get("peaks");
        // The test expects exactly 38 peaks for this one-second note.
        assertEquals(38, peaks.size());
        // The first peak being below the 38th follows from the tone growing louder in wav().
        assertTrue(((Number) peaks.get(0)).doubleValue() < ((Number) peaks.get(37)).doubleValue());
        List<?> cached = (List<?>) ((Map<?, ?>) host.call("cachedMediaPreview", message).result).get("peaks");
        // The cached peaks must match the freshly computed ones; index 20 is compared as a double.
        assertEquals(peaks.get(20), ((Number) cached.get(20)).doubleValue());
        assertEquals(Boolean.TRUE, host.call("deletePreview", Map.of("path", voice)).result);
        assertFalse(new File(voice).exists());
        // Once deletePreview has removed the decrypted file, a waveform for that path fails with
        // preview_expired.
        assertEquals("preview_expired", host.call("mediaWaveform", Map.of("owner", owner, "path", voice)).code);

        // The video: its frame at 120 ms, of the clip's size and colours.
        message.put("message_id", ids.get("video/mp4"));
        String clip = (String) ((Map<?, ?>) host.call("previewFile", message).result).get("path");
        // The thumbnail arrives as Base64 JPEG text and is decoded to a Bitmap to check its size
        // and colours.
        byte[] jpeg = Base64.getDecoder().decode((String) ((Map<?, ?>) host.call("previewThumbnail", Map.of("owner", owner, "path", clip)).result).get("bytes"));
        Bitmap still = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(List.of(320, 240), List.of(still.getWidth(), still.getHeight()));
        // Pixels (80, 120) and (240, 120) are the centres of the left and right halves. The
        // thresholds of 180 and 40 leave room for JPEG colour loss.
        int left = still.getPixel(80, 120);
        int right = still.getPixel(240, 120);
        assertTrue(Color.red(left) > 180 && Color.blue(left) < 40 && Color.blue(right) > 180 && Color.red(right) < 40);

        // The note saved where the person chose, then a cancelled save; not a media file to preview.
        message.put("message_id", ids.get("text/plain"));
        File saved = File.createTempFile("saved", ".txt");
        // The export waits for the save location, just as the pick waited for a file.
        assertFalse(host.call("exportFile", message).done);
        assertTrue(host.answerDocument(saved));
        assertEquals(Boolean.TRUE, host.pending().result);
        assertEquals("hello", Files.readString(saved.toPath()));
        host.call("exportFile", message);
        host.cancel();
        // A cancelled export ends with FALSE, whereas a cancelled pick ended with a null result.
        assertEquals(Boolean.FALSE, host.pending().result);
        assertEquals("media_type_invalid", host.call("previewFile", message).code);
        message.put("owner", "someone-else");
        // Changing the owner makes exportFile fail with owner_changed before any save dialog
        // opens.
        assertEquals("owner_changed", host.call("exportFile", message).code);

        assertTrue(photo.exists());
        host.call("logout", null);
        // Logout removes the decrypted photo preview that previewFile wrote earlier.
        assertFalse(photo.exists());
        host.stop();
    }
}
