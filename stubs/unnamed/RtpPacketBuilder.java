// Stand-in for media3's RtpPacket.Builder: only the members this project calls.
package unnamed;

public class RtpPacketBuilder {
    public boolean marker;
    public byte payloadType;
    public int sequenceNumber;
    public long timestamp;
    public int ssrc;
    public byte[] payload;
}
