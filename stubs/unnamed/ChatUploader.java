// Stand-in for a library class merged under the name ChatUploader (suspend-function owner): only the members this project uses.
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public class ChatUploader {
    public static Object continueUpload(ChatUploader owner, ContinuationImpl continuation) {
        return null;
    }
}
