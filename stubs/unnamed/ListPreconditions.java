// Stand-in for Guava's Preconditions.checkElementIndex: only the members this project calls.
package unnamed;

public final class ListPreconditions {
    public static int checkIndex(int index, int size) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index " + index + ", size " + size);
        }
        return index;
    }
}
