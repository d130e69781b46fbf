// Stand-in for media3's AudioOutputProvider (default, built from its builder): only the constructor this project calls.
package unnamed;

public class OutputProvider {
    public final MultiHolder builder;

    public OutputProvider(MultiHolder builder) {
        this.builder = builder;
    }
}
