// Stand-in for media3's mp4 Atom.LeafAtom (leaf box): only the members this project calls.
package unnamed;

public class Mp4LeafAtom extends Mp4Atom {
    public Mp4LeafAtom(int type) {
        super(type);
    }
}
