// Stand-in for AndroidX Fragment's FragmentStore: only the members this project calls.
package unnamed;

import java.util.List;

public class LoaderHost {
    public final int kind;

    public LoaderHost(int kind) {
        this.kind = kind;
    }

    public List getAll() {
        return null;
    }
}
