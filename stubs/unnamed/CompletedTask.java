// Stand-in for Play services tasks' Task (a finished scan task): only the members this project uses.
package unnamed;

public class CompletedTask {
}
