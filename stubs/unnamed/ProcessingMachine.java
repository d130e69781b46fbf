// Stand-in for the suspend-function owner that ListContinuation re-enters: only the members this project calls.
package unnamed;

public class ProcessingMachine {
    public Object process(AbstractDisposableRef continuation) {
        return null;
    }
}
