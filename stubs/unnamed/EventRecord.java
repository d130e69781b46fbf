// Stand-in for Firebase transport-runtime's EventInternal: only the members this project reads.
package unnamed;

public class EventRecord {
    public String name;
}
