/*
 * Defines a lite protobuf message with label, value and description strings plus an int state, and
 * registers a shared default instance at class load. dynamicMethod answers operation codes with a
 * constant initialized flag of 1, message info, a new instance, a builder or the default instance.
 * getStateNumber maps the stored state to a normalized number.
 */
package unnamed;

public final class StateMessage extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final StateMessage DEFAULT_INSTANCE = new StateMessage();
    private int bitField0_;
    private String description_ = "";
    private String label_ = "";
    private int state_;
    private String value_ = "";

    static {
        GeneratedMessageLite.registerDefaultInstance(StateMessage.class, DEFAULT_INSTANCE);
    }

    public static StateMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(int operation, GeneratedMessageLite argument) {
        int n = operation - 1;
        if (n != 0) {
            if (n != 2) {
                if (n != 3) {
                    if (n != 4) {
                        if (n != 5) {
                            // Codes other than 1, 3, 4, 5 and 6 return null.
                            return null;
                        }
                        return DEFAULT_INSTANCE;
                    }
                    return new DefaultMessageBuilder(DEFAULT_INSTANCE);
                }
                return new StateMessage();
            }
            Object[] objects = new Object[]{"", "", Verifiers.STATE, "", "", ""};
            return new RawMessageInfo(DEFAULT_INSTANCE, "", objects);
        }
        return (byte)1;
    }

    public final String getDescription() {
        return this.description_;
    }

    public final String getLabel() {
        return this.label_;
    }

    public final int getStateNumber() {
        int n = this.state_;
        // Stored values 0, 1 and 2 map to 1, 2 and 3. Any other stored value first becomes 0 and
        // is then returned as 1, so a stored 7 yields 1.
        n = n != 0 ? (n != 1 ? (n != 2 ? 0 : 3) : 2) : 1;
        if (n == 0) {
            return 1;
        }
        return n;
    }

    public final String getValue() {
        return this.value_;
    }
}
