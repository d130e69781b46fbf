// Stand-in for a library result value (failures are ErrorState): only the members this project uses.
package unnamed;

public interface Result {
}
