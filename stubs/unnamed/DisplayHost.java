// Stand-in for the Flutter camera plugin's activity/context holder (display and context source): only the members this project uses.
package unnamed;

import android.content.Context;
import android.view.Display;

public class DisplayHost {
    public Context context;

    public Display getDisplay() {
        return null;
    }
}
