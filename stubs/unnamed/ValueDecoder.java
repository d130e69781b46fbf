// Stand-in for a decoder type of unidentified origin (parameter type only).
package unnamed;

public interface ValueDecoder {
}
