// Stand-in for media3's mp4 Atom (box base with type): only the members this project calls.
package unnamed;

public class Mp4Atom {
    public final int type;

    public Mp4Atom(int type) {
        this.type = type;
    }

    public static String getAtomTypeString(int type) {
        return String.valueOf(type);
    }
}
