// Stand-in for CameraX's Observable: only the members this project overrides.
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Executor;

public interface ObservableValue {
    ListenableFuture fetchData();

    void addObserver(Executor executor, Observer observer);

    void removeObserver(Observer observer);
}
