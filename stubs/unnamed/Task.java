// Stand-in for Play services tasks' Task (return type of a success continuation, and the finished task an OnCompleteListener receives).
package unnamed;

public class Task {
}
