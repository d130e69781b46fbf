// Stand-in for an unidentified library target type (stored by DispatchHolder tag 2): type only.
package unnamed;

public class NamedTarget {
}
