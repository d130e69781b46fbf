// Stand-in for a library options value: only the members this project uses.
package unnamed;

public class TaskOptions {
}
