/*
 * An MP4 container atom in a tree of atoms, with its end position and its child atoms. Leaf and
 * container children are kept in separate lists, and both lookups scan their list in order and
 * return the first child whose type matches, or null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Represents an MP4 container atom.
 */
public final class ContainerAtom extends Mp4Atom {

    /**
     * The position at which this atom ends, as given to the constructor.
     */
    public final long endPosition;

    /**
     * This is a raw list; every element must be an Mp4LeafAtom, or the cast in getLeafChildOfType
     * fails.
     */
    public final ArrayList leafChildren;

    /**
     * This is a raw list; every element must be a ContainerAtom, or the cast in
     * getContainerChildOfType fails.
     */
    public final ArrayList containerChildren;

    public ContainerAtom(long endPosition, int atomType) {
        super(atomType);
        this.endPosition = endPosition;
        this.leafChildren = new ArrayList();
        this.containerChildren = new ArrayList();
    }

    /**
     * This is a linear scan that returns the first match. A later child with the same type can
     * never be returned, and the result is null when no child matches.
     */
    public final ContainerAtom getContainerChildOfType(int type) {
        ArrayList arrayList = this.containerChildren;
        for (int i = 0; i < arrayList.size(); i++) {
            ContainerAtom containerAtom = (ContainerAtom) arrayList.get(i);
            if (containerAtom.type == type) {
                return containerAtom;
            }
        }
        return null;
    }

    public final Mp4LeafAtom getLeafChildOfType(int type) {
        ArrayList arrayList = this.leafChildren;
        for (int i = 0; i < arrayList.size(); i++) {
            Mp4LeafAtom leafAtom = (Mp4LeafAtom) arrayList.get(i);
            if (leafAtom.type == type) {
                return leafAtom;
            }
        }
        return null;
    }

    @Override
    public final String toString() {
        // The output names this atom's type, then lists the leaves and the containers using each
        // child's own toString.
        return Mp4Atom.getAtomTypeString(this.type)
                + " leaves: " + Arrays.toString(this.leafChildren.toArray())
                + " containers: " + Arrays.toString(this.containerChildren.toArray());
    }
}
