// Stand-in for media3's Format (track format): only the members this project calls.
package unnamed;

public class Format {
    public Format withOverrides(Format manifestFormat) {
        return this;
    }
}
