// Stand-in for Flutter's TextInputPlugin under its R8 name (b: the InputMethodManager, j: the last InputConnection): only the members this project reads.
package io.flutter.plugin.editing;

import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

public class b {
    public InputMethodManager b;
    public InputConnection j;
}
