// Stand-in for media3's TrackOutput.CryptoData (per-sample encryption data): only the members this project calls.
package unnamed;

public class SampleMetadata {
}
