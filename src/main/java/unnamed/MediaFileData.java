package unnamed;

import org.json.JSONObject;

/** A media file ready to upload: its bytes, MIME type and the metadata sent beside it. */
public final class MediaFileData {
    public final byte[] data;
    public final String mime;
    /** duration_ms, width and height, each present only when known. */
    public final JSONObject metadata;

    public MediaFileData(byte[] data, String mime, JSONObject metadata) {
        this.data = data;
        this.mime = mime;
        this.metadata = metadata;
    }
}
