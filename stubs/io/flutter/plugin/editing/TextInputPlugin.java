// Stand-in for Flutter's TextInputPlugin: only the members this project reads.
package io.flutter.plugin.editing;

import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

public class TextInputPlugin {
    public InputMethodManager mImm;
    public InputConnection lastInputConnection;
}
