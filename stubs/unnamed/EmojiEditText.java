// Stand-in for emoji2's EmojiEditText host (the EditText the helper attaches to): only the members this project calls.
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

public class EmojiEditText {
    public void addTextChangedListener(TextWatcher watcher) {
    }

    public void setEditableFactory(Editable.Factory factory) {
    }
}
