// Stand-in for media3's DecoderInputBuffer (sample read target): only the members this project calls.
package unnamed;

public class DecoderInputBuffer {
}
