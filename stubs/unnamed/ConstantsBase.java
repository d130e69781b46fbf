// Stand-in for a constants base class of unidentified origin (no members used).
package unnamed;

public abstract class ConstantsBase {
}
