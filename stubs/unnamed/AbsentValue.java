// Stand-in for Kotlin's Result.Failure: only the members this project uses.
package unnamed;

public class AbsentValue {
    public final Throwable exception;

    public AbsentValue(Throwable exception) {
        this.exception = exception;
    }
}
