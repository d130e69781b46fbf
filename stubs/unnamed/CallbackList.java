// Stand-in for a camera2-pipe list of capture-session state callbacks: only the members this project reads.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class CallbackList {
    public List callbacks = new ArrayList();
}
