// Stand-in for Guava's AsyncFunction: only the members this project overrides.
package unnamed;

import java.util.concurrent.ExecutionException;

public interface AsyncTransform {
    Buffer2 apply(Object input) throws InterruptedException, ExecutionException;
}
