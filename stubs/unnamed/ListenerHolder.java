// Stand-in for a library one-field holder (Kotlin Ref.ObjectRef for a focus listener): only the members this project uses.
package unnamed;

public class ListenerHolder {
    public Object listener;
}
