// Stand-in for Kotlin's Result box: only the members this project uses.
package unnamed;

public class ResultWrapper {
    public final Object value;

    public ResultWrapper(Object value) {
        this.value = value;
    }

    public static Throwable exceptionOrNull(Object value) {
        return value instanceof AbsentValue ? ((AbsentValue) value).exception : null;
    }
}
