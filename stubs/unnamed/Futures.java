// Stand-in for the camera plugin's Pigeon reply helpers (wrap a result or an error as a list): only the members this project calls.
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Futures {
    public static List listOf(Object value) {
        List list = new ArrayList();
        list.add(value);
        return list;
    }

    public static List listOfAll(Object[] values) {
        return new ArrayList(Arrays.asList(values));
    }

    public static List wrapResult(Object result) {
        return listOf(result);
    }

    public static List wrapError(Object[] error) {
        return listOfAll(error);
    }
}
