// Stand-in for Firebase transport's SynchronizationGuard.CriticalSection: only the members this project overrides.
package unnamed;

public interface CriticalSection {
    Object execute();
}
