/*
 * Immutable one-element list view over an array that stores items in every second slot: index i
 * reads elements[2i + offset], so with the size fixed at 1, only index 0, which is
 * elements[offset], is valid.
 */
package unnamed;

public final class InterleavedList extends ImmutableList {
    public final transient int length = 1;
    public final transient int offset;
    public final transient Object[] elements;

    public InterleavedList(Object[] elements, int offset) {
        this.elements = elements;
        this.offset = offset;
    }

    @Override
    public final Object get(int index) {
        com.google.common.base.Preconditions.checkElementIndex(index, this.length);
        Object element = this.elements[index + index + this.offset];
        // A null slot throws NullPointerException instead of being returned.
        element.getClass();
        return element;
    }

    @Override
    public final int size() {
        return this.length;
    }
}
