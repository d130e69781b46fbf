// Stand-in for Flutter's InputConnectionAdaptor: only the members this project uses.
package unnamed;

import android.text.SpannableStringBuilder;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

public abstract class InputConnectionAdaptor implements InputConnection {
    public SpannableStringBuilder editable;
    public EditorInfo editorInfo;

    /**
     * Both return false unmoved; Flutter moves the selection, returning true.
     */
    public boolean handleHorizontalMove(boolean left, boolean extendSelection) {
        return false;
    }

    public boolean handleVerticalMove(boolean up, boolean extendSelection) {
        return false;
    }
}
