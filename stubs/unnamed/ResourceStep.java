// Stand-in for the owner of the suspend function step that ResourceStepContinuation re-enters (it keeps an AutoCloseable open across a suspension): only the members this project calls.
package unnamed;

public class ResourceStep {
    public Object step(Object argument, AbstractDisposableRef continuation) {
        return null;
    }
}
