// Stand-in for an unidentified media3 type (stored by DispatchHolder tag 26): type only.
package unnamed;

public class SampleSource {
}
