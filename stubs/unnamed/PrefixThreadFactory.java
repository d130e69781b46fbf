// Stand-in for a library ThreadFactory naming threads with a fixed name (media3 Util.newSingleThreadExecutor): only the members this project uses.
package unnamed;

import java.util.concurrent.ThreadFactory;

public class PrefixThreadFactory implements ThreadFactory {
    public final String name;
    public final int kind;

    public PrefixThreadFactory(String name, int kind) {
        this.name = name;
        this.kind = kind;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, name);
    }
}
