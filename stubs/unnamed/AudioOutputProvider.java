// Stand-in for media3's AudioOutputProvider (default, built from its builder): only the constructor this project calls.
package unnamed;

public class AudioOutputProvider {
    public final MultiHolder builder;

    public AudioOutputProvider(MultiHolder builder) {
        this.builder = builder;
    }
}
