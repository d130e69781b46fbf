// Stand-in for the Pigeon camera plugin's wrapResult/wrapError helpers: only the members this project calls.
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class ReplyLists {
    public static List wrapResult(Object result) {
        return Collections.singletonList(result);
    }

    public static List wrapError(Object[] error) {
        return Arrays.asList(error);
    }
}
