// Stand-in for media3's source of the current media-period list: only the members this project calls.
package unnamed;

public interface PeriodSource {
    PeriodList periods();
}
