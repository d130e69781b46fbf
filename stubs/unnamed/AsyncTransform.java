// Stand-in for Guava's AsyncFunction: only the members this project overrides.
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;

public interface AsyncTransform {
    ListenableFuture apply(Object input) throws InterruptedException, ExecutionException;
}
