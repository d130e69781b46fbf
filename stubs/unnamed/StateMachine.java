// Stand-in for the suspend-function owner that MachineContinuation re-enters: only the members this project calls.
package unnamed;

public class StateMachine {
    public Object execute(Object argument, AbstractDisposableRef continuation) {
        return null;
    }
}
