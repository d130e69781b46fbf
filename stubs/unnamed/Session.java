// Stand-in for a session type of unidentified origin (parameter type only).
package unnamed;

public class Session {
}
