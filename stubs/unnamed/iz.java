// Stand-in for obfuscated iz (kotlinx-coroutines ConflatedBufferedChannel): only the members this project uses.
package unnamed;

public class iz extends gh {
    public final ug onBufferOverflow;

    public iz(int capacity, ug onBufferOverflow, gn0 onUndeliveredElement) {
        super(capacity, onUndeliveredElement);
        this.onBufferOverflow = onBufferOverflow;
    }
}
