// Stand-in for emoji2's EmojiTextWatcher: only the constructor this project calls (a TextWatcher).
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

public class EmojiWatcher implements TextWatcher {
    public final EmojiEditText editText;

    public EmojiWatcher(EmojiEditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
