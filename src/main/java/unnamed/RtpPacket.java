/*
 * Holds the header fields and payload of an RTP packet, copied from a builder, with 16-bit
 * sequence wraparound and value equality over the header only.
 */
package unnamed;

import java.util.Locale;

public final class RtpPacket {
    public static final byte[] EMPTY_PAYLOAD = new byte[0];
    
    public final byte payloadType;
    public final int sequenceNumber;
    public final boolean marker;
    public final long timestamp;
    public final int ssrc;
    public final byte[] payload;
    
    public RtpPacket(RtpPacketBuilder builder) {
        this.marker = builder.marker;
        this.payloadType = builder.payloadType;
        this.sequenceNumber = builder.sequenceNumber;
        this.timestamp = builder.timestamp;
        this.ssrc = builder.ssrc;
        this.payload = builder.payload;
    }
    
    /**
     * Returns the next 16-bit sequence number: 65534 gives 65535 and 65535 wraps to 0. floorMod
     * keeps the result in 0..65535 even for negative input, so -1 gives 0.
     */
    public static int nextSequence(int sequenceNumber) {
        return Math.floorMod(sequenceNumber + 1, 65536);
    }
    
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Requires the exact class rather than instanceof, so only RtpPacket instances compare
        // equal.
        if (o == null || RtpPacket.class != o.getClass()) {
            return false;
        }
        RtpPacket packet = (RtpPacket) o;
        // The payload is not compared, so packets with equal header fields are equal whatever they
        // carry; hashCode also leaves it out, which keeps the two consistent.
        return payloadType == packet.payloadType
                && sequenceNumber == packet.sequenceNumber
                && marker == packet.marker
                && timestamp == packet.timestamp
                && ssrc == packet.ssrc;
    }
    
    @Override
    public final int hashCode() {
        int result = 17;
        result = 31 * result + payloadType;
        result = 31 * result + sequenceNumber;
        result = 31 * result + (marker ? 1 : 0);
        // Folds the long timestamp to an int by XORing its high and low halves.
        result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
        result = 31 * result + ssrc;
        return result;
    }
    
    @Override
    public final String toString() {
        // Locale.US fixes digit formatting regardless of the default locale; the SSRC is printed
        // in hex.
        return String.format( 
                Locale.US,
                "RtpPacket(payloadType=%d, seq=%d, timestamp=%d, ssrc=%x, marker=%b)",
                payloadType,
                sequenceNumber,
                timestamp,
                ssrc,
                marker
        );
    }
}
