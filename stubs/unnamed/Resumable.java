// Stand-in for Kotlin stdlib's Continuation interface: only the members this project calls.
package unnamed;

public interface Resumable {
    ExecutionContext getContext();
}
