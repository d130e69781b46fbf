/*
 * Advances next by step until it equals end, hands out end once more and then stops; hasNext reads
 * only the hasRemaining flag.
 */
package unnamed;

import java.util.Iterator;

/**
 * Iterator over the ints from start to end by step.
 */
public final class IntRangeIterator implements Iterator, SizedCollection {

    public final int step;
    public final int end;

    public boolean hasRemaining;
    public int next;

    @Override
    public final boolean hasNext() {
        return this.hasRemaining;
    }

    @Override
    public final Object next() {
        final int cachedNext = this.next;
        // Stopping depends on next landing exactly on end: start 1, end 7, step 3 yields 1, 4, 7,
        // so end must be start plus a whole number of steps.
        if (cachedNext == this.end) {
            if (!this.hasRemaining) {
                KotlinThrows.noSuchElement();
                return null;
            }
            this.hasRemaining = false;
        } else {
            this.next = this.step + cachedNext;
        }
        return cachedNext;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException(
                "Operation is not supported for read-only collection");
    }

    public IntRangeIterator(
            final int start,
            final int end,
            final int step) {
        this.step = step;
        this.end = end;
        // Empty when start lies past end in the step's direction, e.g. start 5, end 1, step 1.
        this.hasRemaining = step > 0 ? (start <= end) : (start >= end);
        this.next = !this.hasRemaining ? end : start;
    }
}
