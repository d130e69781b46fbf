// Stand-in for media3's TsUtil (PCR lookup in a packet): only the members this project calls.
package unnamed;

public final class TsUtil {
    public static long readPcrFromPacket(ParsableByteArray packetBuffer, int startOfPacket, int pcrPid) {
        return 0L;
    }
}
