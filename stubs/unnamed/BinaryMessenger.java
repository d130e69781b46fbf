// Stand-in for Flutter's BinaryMessenger: only the members this project uses.
package unnamed;

public interface BinaryMessenger {
}
