// Stand-in for CameraX's Observable: only the members this project overrides.
package unnamed;

import java.util.concurrent.Executor;

public interface ObservableValue {
    FutureValue fetchData();

    void addObserver(Executor executor, Observer observer);

    void removeObserver(Observer observer);
}
