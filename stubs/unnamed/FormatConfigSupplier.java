// Stand-in for CameraX video's OutputConfig lambda (supplies the encoder's MediaFormat): only the members this project uses.
package unnamed;

public class FormatConfigSupplier {
    public final int kind;
    public final Object value;

    public FormatConfigSupplier(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }
}
