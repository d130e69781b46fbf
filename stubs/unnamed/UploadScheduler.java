// Stand-in for Firebase transport-runtime's DefaultScheduler / WorkInitializer holder: only the members this project reads.
package unnamed;

public class UploadScheduler {
    public EventStore eventStore;
    public SessionHub jobScheduler;
}
