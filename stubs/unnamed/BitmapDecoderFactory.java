// Stand-in for media3's BitmapFactoryImageDecoder.Factory: only the constructor this project calls.
package unnamed;

import android.content.Context;

public class BitmapDecoderFactory {
    public final Context context;

    public BitmapDecoderFactory(Context context) {
        this.context = context;
    }
}
