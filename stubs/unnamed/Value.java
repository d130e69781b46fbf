// Stand-in for a library value passed to a Consumer: only the members this project uses.
package unnamed;

public class Value {
}
