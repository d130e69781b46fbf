// Stand-in for Play services tasks' OnFailureListener: only the members this project uses.
package unnamed;

public interface FailureListener {
    void onFailure(Exception exception);
}
