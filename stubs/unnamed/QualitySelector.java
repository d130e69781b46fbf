// Stand-in for CameraX's QualitySelector: only the members this project calls.
package unnamed;

import java.util.List;

/**
 * fromList here accepts an empty quality list, which CameraX rejects with an exception.
 */
public class QualitySelector {
    public static final QualitySelector DEFAULT = null;
    public final List qualities;
    public final FallbackStrategy fallbackStrategy;

    public QualitySelector(List qualities, FallbackStrategy fallbackStrategy) {
        this.qualities = qualities;
        this.fallbackStrategy = fallbackStrategy;
    }

    public static QualitySelector fromList(List qualities, FallbackStrategy fallbackStrategy) {
        return new QualitySelector(qualities, fallbackStrategy);
    }
}
