// Stand-in for Firebase transport-runtime's SchedulerConfig.Flag: only the constants this project uses.
package unnamed;

public enum SchedulerFlag {
    NETWORK_UNMETERED,
    DEVICE_CHARGING,
    DEVICE_IDLE
}
