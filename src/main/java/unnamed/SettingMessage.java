/*
 * Defines a lite protobuf message with string name and value fields and registers one shared
 * default instance at class load. dynamicMethod dispatches on an operation code to return the
 * memoized initialization flag, message info, a new instance, a builder or the default instance.
 */
package unnamed;

public final class SettingMessage extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final SettingMessage DEFAULT_INSTANCE = new SettingMessage();
    private int bitField0_;
    private byte memoizedIsInitialized = 2;
    private String name_ = "";
    private String value_ = "";

    static {
        GeneratedMessageLite.registerDefaultInstance(SettingMessage.class, DEFAULT_INSTANCE);
    }

    public static SettingMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(int operation, GeneratedMessageLite argument) {
        // Codes map as follows: 1 returns the flag, 3 returns message info, 4 a new message, 5 a
        // builder and 6 the default instance; any other code sets the flag.
        int n = operation - 1;
        if (n != 0) {
            if (n != 2) {
                if (n != 3) {
                    if (n != 4) {
                        if (n != 5) {
                            // The flag becomes 0 for a null argument and 1 otherwise; it starts at
                            // 2.
                            this.memoizedIsInitialized = argument == null ? (byte)0 : 1;
                            return null;
                        }
                        return DEFAULT_INSTANCE;
                    }
                    return new MessageBuilder(5, DEFAULT_INSTANCE);
                }
                return new SettingMessage();
            }
            Object[] objects = new Object[]{"", "", ""};
            return new RawMessageInfo(DEFAULT_INSTANCE, "", objects);
        }
        return this.memoizedIsInitialized;
    }

    public final String getName() {
        return this.name_;
    }

    public final String getValue() {
        return this.value_;
    }
}
