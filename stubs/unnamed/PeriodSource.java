// Stand-in for media3's source of the current media-period list: only the members this project calls.
package unnamed;

import java.util.List;

public interface PeriodSource {
    List periods();
}
