// Stand-in for media3's Timeline.Period scratch object: only the members this project uses.
package unnamed;

public class PeriodWindow {
}
