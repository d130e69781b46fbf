// Stand-in for a Pigeon camera plugin host-API success value type (ReplyValue): only the members this project uses.
package unnamed;

public class ReplyValue {
}
