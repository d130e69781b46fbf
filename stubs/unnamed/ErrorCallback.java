// Stand-in for the error callback passed to ExecutorBinder.bind (library type, origin not identified): only the members this project uses.
package unnamed;

public interface ErrorCallback {
}
