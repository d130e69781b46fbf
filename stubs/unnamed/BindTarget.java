// Stand-in for the target passed to ExecutorBinder.bind (library type, origin not identified): only the members this project uses.
package unnamed;

public class BindTarget {
}
