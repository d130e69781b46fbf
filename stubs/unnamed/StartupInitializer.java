// Stand-in for AndroidX Startup's Initializer: only the members this project calls.
package unnamed;

import android.content.Context;
import java.util.List;

public interface StartupInitializer {
    List dependencies();

    Object create(Context context);
}
