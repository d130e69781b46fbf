// Stand-in for Play services tasks' OnCompleteListener: only the members this project uses.
package unnamed;

public interface CompletionListener {
    void onComplete(Task task);
}
