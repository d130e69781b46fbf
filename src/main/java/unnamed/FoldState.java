/*
 * Holds a named, typed value. Four fixed constants have types 0 and 1, and parseVersion builds
 * type-2 values by reading a profile and a level from a byte reader and formatting them as a
 * dotted code. toString returns the name only for types 0 and 1.
 */
package unnamed;

public final class FoldState {
    public static final FoldState NONE;
    public static final FoldState FULL;
    public static final FoldState FOLD;
    public static final FoldState HINGE;
    public final String name;
    public final int type;


    static {
        NONE = new FoldState("NONE", 0);
        FULL = new FoldState("FULL", 0);
        FOLD = new FoldState("FOLD", 1);
        HINGE = new FoldState("HINGE", 1);
    }



    public FoldState(String s, int i) {
        this.type = i;
        this.name = s;
    }


    public static FoldState parseVersion(ParsableByteArray byteReader) {

        byteReader.skipBytes(2);

        int firstByte = byteReader.readUnsignedByte();

        int profile = firstByte >> 1;
        // The level takes the low bit of the first byte as its top bit and the top five bits of
        // the next byte as its low bits; bytes 0x13 and 0x28 give profile 9 and level 32+5=37.
        int level = (firstByte & 0x1) << 5 | byteReader.readUnsignedByte() >> 3 & 0x1F;

        String prefix = "";
        switch (profile) {
            case 9:
                prefix = "dvav";
                break;
            case 4:
            case 5:
            case 7:
            case 8:
            case 10:
                prefix = "";
                break;
            // Any profile other than 4, 5, 7, 8, 9 or 10 yields null.
            default:
                return null;
        }

        // Both numbers are padded to two digits, so profile 9 with level 37 yields "dvav.09.37".
        prefix = prefix + ((profile < 10) ? ".0" : ".") + profile;
        prefix = prefix + ((level < 10) ? ".0" : ".") + level;

        return new FoldState(prefix, 2);
    }

  @Override
  public String toString() {

        switch (this.type) {
            case 0:
            case 1:

                return this.name;
        }

        // Type-2 values fall back to Object's default text, not their formatted name.
        return super.toString();
    }
}
