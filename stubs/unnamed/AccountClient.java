// Stand-in for a client type of unidentified origin (return type only).
package unnamed;

public interface AccountClient {
}
