// Stand-in for Firebase transport-runtime's SchedulerConfig.ConfigValue: only the members this project reads.
package unnamed;

import java.util.Set;

public class ConfigValue {
    public Set flags;
}
