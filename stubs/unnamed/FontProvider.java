// Stand-in for emoji2's FontRequestEmojiCompatConfig (metadata loader holder): only the members this project uses.
package unnamed;

public class FontProvider {
    public FontRequestWorker worker;
}
