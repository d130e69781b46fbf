// Stand-in for Play services' Task (return type of a success continuation).
package unnamed;

public class Task {
}
