// Stand-in for the library Consumer lambda that releases a Loader's executor (ExecutorService::shutdown): only the members this project calls.
package unnamed;

public class ExecutorRelease {
    public final int kind;

    public ExecutorRelease(int kind) {
        this.kind = kind;
    }

    public void accept(Object value) {
    }
}
