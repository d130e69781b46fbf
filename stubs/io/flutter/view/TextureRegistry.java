// Stand-in for Flutter's TextureRegistry: only its SurfaceProducer, with the members this project calls.
package io.flutter.view;

import android.view.Surface;
import unnamed.SurfaceCallback;

public interface TextureRegistry {
    interface SurfaceProducer {
        void setCallback(SurfaceCallback callback);

        void setSize(int width, int height);

        Surface getSurface();
    }
}
