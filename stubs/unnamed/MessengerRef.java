// Stand-in for Flutter's BinaryMessenger (as passed to the mobile_scanner handler): type only.
package unnamed;

public interface MessengerRef {
}
