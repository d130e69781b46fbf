// Stand-in for protobuf-lite's GeneratedMessageLite (static registry side): only the members this project uses.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractProtoMessage {
    private static final Map<Class, Object> DEFAULTS = new HashMap<>();

    public static void registerDefaultInstance(Class type, Object defaultInstance) {
        DEFAULTS.put(type, defaultInstance);
    }
}
