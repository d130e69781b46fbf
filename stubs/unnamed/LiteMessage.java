// Stand-in for protobuf-lite's GeneratedMessageLite (message base): only the members this project uses or overrides.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public abstract class LiteMessage {
    private static final Map<Class, Object> DEFAULTS = new HashMap<>();

    public static void registerDefault(Class type, Object defaultInstance) {
        DEFAULTS.put(type, defaultInstance);
    }

    public static void registerDefaultInstance(Class type, Object defaultInstance) {
        DEFAULTS.put(type, defaultInstance);
    }

    public Object newMutableCopy() {
        return dispatch(5, null);
    }

    public abstract Object dispatch(int method, LiteMessage argument);
}
