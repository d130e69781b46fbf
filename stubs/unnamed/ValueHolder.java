// Stand-in for a library one-field holder (Kotlin Ref.ObjectRef style): only the members this project uses.
package unnamed;

public class ValueHolder {
    public Object value;
}
