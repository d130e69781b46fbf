// Stand-in for emoji2's EmojiSpan (a span deleted as one unit): type only.
package unnamed;

public class AtomicSpan {
}
