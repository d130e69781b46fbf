// Stand-in for an Executor type (CameraX direct executor): only what this project uses.
package unnamed;

import java.util.concurrent.Executor;

public interface Executor2 extends Executor {
}
