// Stand-in for a library failed result carrying its cause: only the members this project uses.
package unnamed;

public class ErrorState implements Result {
    public Throwable cause;
}
