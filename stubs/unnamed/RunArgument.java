// Stand-in for a suspend-function local type (field type only).
package unnamed;

public class RunArgument {
}
