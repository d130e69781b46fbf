// Stand-in for a super-interface of unidentified origin (no members used).
package unnamed;

public interface BaseCapability {
}
