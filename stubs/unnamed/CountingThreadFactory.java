// Stand-in for FlutterInjector's numbered thread factory: only the members this project uses.
package unnamed;

import java.util.concurrent.ThreadFactory;

public class CountingThreadFactory implements ThreadFactory {
    public int threadCount;

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, "flutter-worker-" + threadCount++);
    }
}
