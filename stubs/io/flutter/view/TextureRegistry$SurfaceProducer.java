// Stand-in for Flutter's TextureRegistry.SurfaceProducer (named as the files import it): only the members this project calls.
package io.flutter.view;

import android.view.Surface;
import unnamed.SurfaceCallback;

public interface TextureRegistry$SurfaceProducer {
    void setCallback(SurfaceCallback callback);

    void setSize(int width, int height);

    Surface getSurface();
}
