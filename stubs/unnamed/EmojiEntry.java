// Stand-in for emoji2's TypefaceEmojiRasterizer (glyph-check cache and metadata): only the members this project uses.
package unnamed;

public class EmojiEntry {
    public int glyphState;

    public MetadataTable metadata() {
        return null;
    }
}
