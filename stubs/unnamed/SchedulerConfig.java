// Stand-in for Firebase transport-runtime's SchedulerConfig: only the members this project uses.
package unnamed;

import java.util.Map;

public class SchedulerConfig {
    public Map configs;

    public long getScheduleDelay(Priority priority, long minTimestamp, int attemptNumber) {
        return 0L;
    }
}
