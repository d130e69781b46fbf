// Stand-in for a library context value named TaskContext: only the members this project uses.
package unnamed;

public class TaskContext {
    public Object getValue() {
        return null;
    }
}
