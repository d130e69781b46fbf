// Stand-in for protobuf-lite's GeneratedMessageLite (message base): only the members this project uses or overrides.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public abstract class GeneratedMessageLite {
    private static final Map<Class, Object> DEFAULTS = new HashMap<>();

    public Object unknownFields;

    public static void registerDefaultInstance(Class type, Object defaultInstance) {
        DEFAULTS.put(type, defaultInstance);
    }

    public Object newMutableCopy() {
        return dynamicMethod(5, null);
    }

    public abstract Object dynamicMethod(int method, GeneratedMessageLite argument);
}
