// Stand-in for media3's DefaultMediaCodecAdapterFactory: only the constructor this project calls.
package unnamed;

import android.content.Context;

public class DefaultMediaCodecAdapterFactory {
    public final Context context;
    public final int mode;

    public DefaultMediaCodecAdapterFactory(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }
}
