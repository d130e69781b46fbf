// Stand-in for media3's TransferListener (passed to child prepare): only the members this project calls.
package unnamed;

public class TransferListener {
}
