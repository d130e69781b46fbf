// Stand-in for a Pigeon camera plugin Kotlin callback taking Result<Unit>: only the members this project calls.
package unnamed;

public interface ResultSink {
    void complete(ResultWrapper result);
}
