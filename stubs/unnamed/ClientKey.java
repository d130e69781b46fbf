// Stand-in for Play services' ApiKey (client API key).
package unnamed;

public class ClientKey {
}
