package unnamed;

public abstract class ChannelFactory {
    /**
     * defaultMask bit 2 forces SUSPEND overflow; bit 4 leaves no undelivered-element handler.
     */
    public static gh createChannel(int capacity, ug bufferOverflow,
                                   gn0 onUndeliveredElement, int defaultMask) {
        ug onBufferOverflow;
        gn0 onUndeliveredElement2;
        if ((defaultMask & 2) != 0) {
            onBufferOverflow = ug.SUSPEND;
        } else {
            onBufferOverflow = bufferOverflow;
        }

        if ((defaultMask & 4) != 0) {
            onUndeliveredElement2 = null;
        } else {
            onUndeliveredElement2 = onUndeliveredElement;
        }

        if (capacity != -2) {
            if (capacity != -1) {
                if (capacity != 0) {

                    // Any non-SUSPEND policy yields an iz; a MAX_VALUE capacity ignores the
                    // policy.
                    if (capacity != Integer.MAX_VALUE) {
                        if (onBufferOverflow == ug.SUSPEND) {
                            return new gh(capacity, onUndeliveredElement2);
                        } else {
                            return new iz(capacity, onBufferOverflow, onUndeliveredElement2);
                        }
                    } else {
                        return new gh(Integer.MAX_VALUE, onUndeliveredElement2);
                    }
                } else {
                    if (onBufferOverflow == ug.SUSPEND) {
                        return new gh(0, onUndeliveredElement2);
                    } else {
                        // With a non-SUSPEND policy, capacity 0 becomes a one-slot iz.
                        return new iz(1, onBufferOverflow, onUndeliveredElement2);
                    }
                }
            } else {
                // CONFLATED keeps one element, dropping the oldest; any other policy is rejected,
                // returning null if hw0.j returns.
                if (onBufferOverflow == ug.SUSPEND) {
                    onBufferOverflow = ug.DROP_OLDEST;
                    return new iz(1, onBufferOverflow, onUndeliveredElement2);
                }
                hw0.j("CONFLATED capacity cannot be used with non-default onBufferOverflow");
                return null;
            }
        } else {
            // Capacity -2 takes its size from ru.b when suspending.
            if (onBufferOverflow == ug.SUSPEND) {
                Object ignored = gh.m;
                su_2.b.getClass();
                int b = ru.b;

                return new gh(b, onUndeliveredElement2);
            } else {
                return new iz(1, onBufferOverflow, onUndeliveredElement2);
            }
        }
    }
}
