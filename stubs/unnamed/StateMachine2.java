// Stand-in for the suspend-function owner that ResumableContinuation2 re-enters: only the members this project calls.
package unnamed;

public class StateMachine2 {
    public Object step(Object argument, AbstractDisposableRef continuation) {
        return null;
    }
}
