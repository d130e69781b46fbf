/*
 * Builds a kotlinx.coroutines channel from a capacity, overflow policy and undelivered-element
 * handler, first applying defaultMask: bit 2 replaces the policy with SUSPEND and bit 4 drops the
 * handler. The capacity constant then picks the channel type, with SUSPEND giving a
 * BufferedChannel and other policies mostly a ConflatedBufferedChannel.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.BufferedChannel;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.ConflatedBufferedChannel;

public abstract class ChannelFactory {
    public static BufferedChannel createChannel(int capacity, BufferOverflow bufferOverflow,
                                   Function1 onUndeliveredElement, int defaultMask) {
        BufferOverflow onBufferOverflow;
        Function1 onUndeliveredElement2;
        // The mask is applied before capacity is examined, so bit 2 with CONFLATED leads to
        // DROP_OLDEST instead of the failure.
        if ((defaultMask & 2) != 0) {
            onBufferOverflow = BufferOverflow.SUSPEND;
        } else {
            onBufferOverflow = bufferOverflow;
        }

        // With bit 4 set, undelivered elements get no callback in any branch.
        if ((defaultMask & 4) != 0) {
            onUndeliveredElement2 = null;
        } else {
            onUndeliveredElement2 = onUndeliveredElement;
        }

        // Capacity values other than BUFFERED, CONFLATED, RENDEZVOUS and UNLIMITED are taken as a
        // buffer size and reach the innermost branch.
        if (capacity != Channel.BUFFERED) {
            if (capacity != Channel.CONFLATED) {
                if (capacity != Channel.RENDEZVOUS) {

                    // Any non-SUSPEND policy yields a ConflatedBufferedChannel; an UNLIMITED
                    // capacity ignores the policy.
                    if (capacity != Channel.UNLIMITED) {
                        // E.g. capacity 5 with DROP_LATEST gives ConflatedBufferedChannel(5,
                        // DROP_LATEST, handler); with SUSPEND it gives BufferedChannel(5,
                        // handler).
                        if (onBufferOverflow == BufferOverflow.SUSPEND) {
                            return new BufferedChannel(capacity, onUndeliveredElement2);
                        } else {
                            return new ConflatedBufferedChannel(capacity, onBufferOverflow, onUndeliveredElement2);
                        }
                    } else {
                        return new BufferedChannel(Channel.UNLIMITED, onUndeliveredElement2);
                    }
                } else {
                    if (onBufferOverflow == BufferOverflow.SUSPEND) {
                        // RENDEZVOUS with SUSPEND keeps zero capacity, so each send waits for a
                        // receiver.
                        return new BufferedChannel(Channel.RENDEZVOUS, onUndeliveredElement2);
                    } else {
                        // With a non-SUSPEND policy, RENDEZVOUS becomes a one-slot
                        // ConflatedBufferedChannel.
                        return new ConflatedBufferedChannel(1, onBufferOverflow, onUndeliveredElement2);
                    }
                }
            } else {
                // CONFLATED keeps one element, dropping the oldest; any other policy is rejected,
                // returning null if ArgumentErrors.fail returns.
                if (onBufferOverflow == BufferOverflow.SUSPEND) {
                    onBufferOverflow = BufferOverflow.DROP_OLDEST;
                    return new ConflatedBufferedChannel(1, onBufferOverflow, onUndeliveredElement2);
                }
                ArgumentErrors.fail("CONFLATED capacity cannot be used with non-default onBufferOverflow");
                return null;
            }
        } else {
            // BUFFERED takes its size from ChannelDefaults.CHANNEL_DEFAULT_CAPACITY when suspending.
            if (onBufferOverflow == BufferOverflow.SUSPEND) {
                Channel.Factory.getClass();

                return new BufferedChannel(ChannelDefaults.CHANNEL_DEFAULT_CAPACITY, onUndeliveredElement2);
            } else {
                // A non-SUSPEND BUFFERED request gets a one-slot ConflatedBufferedChannel, not the
                // default capacity.
                return new ConflatedBufferedChannel(1, onBufferOverflow, onUndeliveredElement2);
            }
        }
    }
}
