/*
 * Kotlin one-argument predicate that keeps display features whose bounding rect is not empty;
 * INSTANCE is the shared arity-1 object.
 */
package unnamed;

import androidx.window.sidecar.SidecarDisplayFeature;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class DisplayFeatureFilter extends Lambda implements Function1 {

    public static final DisplayFeatureFilter INSTANCE = new DisplayFeatureFilter(1);

    @Override
    public final Object invoke(Object obj) {
        return hasArea((SidecarDisplayFeature) obj);
    }

    public final Boolean hasArea(SidecarDisplayFeature feature) {
        feature.getClass();
        // Either side nonzero passes: width 0 and height 2000 gives true, only a zero-by-zero rect
        // gives false.
        return feature.getRect().width() != 0 || feature.getRect().height() != 0;
    }

    public DisplayFeatureFilter(int arity) {
        super(arity);
    }
}
