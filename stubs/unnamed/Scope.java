// Stand-in for a coroutine scope type (field type only).
package unnamed;

public class Scope {
}
