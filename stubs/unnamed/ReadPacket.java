// Stand-in for CameraX's AudioStream.PacketInfo: only the members this project reads.
package unnamed;

public class ReadPacket {
    public int size;
    public long timestampNs;
}
