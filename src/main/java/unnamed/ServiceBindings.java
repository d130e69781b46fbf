package unnamed;

import java.io.IOException;
import java.security.GeneralSecurityException;

import org.json.JSONException;

/**
 * Two values whose roles are chosen by the kind: 3 binds the E2eeChatClient (`first`, whose post
 * the phone login uses) to the DarkApplication (`second`); 4 is the attachment loader for one file,
 * the E2eeChatClient (`first`) and the file id (`second`).
 */
public final class ServiceBindings implements AttachmentCache.Loader {
    public final int kind;
    public final Object first;
    public final Object second;

    public ServiceBindings(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /** Kind 4: downloads the file's ciphertext through the client's transport. */
    @Override
    public byte[] load() throws IOException, GeneralSecurityException, JSONException {
        if (kind != 4) {
            throw new IllegalStateException("loader_kind_invalid");
        }
        return ((E2eeChatClient) first).downloadFile(PathJoiner.join("/api/files/", (String) second, "/content"));
    }
}
