// Stand-in for a library class merged under the name ChatUploader (suspend-function owner): only the members this project uses.
package unnamed;

public class ChatUploader {
    public static Object continueUpload(ChatUploader owner, BaseContinuation continuation) {
        return null;
    }
}
