// Stand-in for a library selector input: only the members this project uses.
package unnamed;

public class InputSource {
}
