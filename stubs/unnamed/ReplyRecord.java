// Stand-in for a Pigeon camera plugin host-API success value type (ReplyRecord): only the members this project uses.
package unnamed;

public class ReplyRecord {
}
