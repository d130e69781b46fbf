// Stand-in for a library receiver of TaskOptions: only the members this project calls.
package unnamed;

public interface OptionsReceiver {
    void accept(TaskOptions options);
}
