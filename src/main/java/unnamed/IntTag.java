/*
 * Wraps an int in an immutable object; shared instances exist for 0 through 3, and other values
 * need the public constructor.
 */
package unnamed;

public final class IntTag {
    public static final IntTag TAG_ONE;
    public static final IntTag TAG_THREE;
    public static final IntTag TAG_TWO;
    public static final IntTag TAG_ZERO;
    public final int value;

    static {
        TAG_ZERO = new IntTag(0);
        TAG_ONE = new IntTag(1);
        TAG_TWO = new IntTag(2);
        TAG_THREE = new IntTag(3);
    }

    public IntTag(int i) {
        this.value = i;
    }
}
