// Stand-in for a library holder of an observer group: only the members this project reads.
package unnamed;

public class ObserverHolder {
    public Object group;
}
