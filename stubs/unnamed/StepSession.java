// Stand-in for the session parameter of a processing step (unidentified library; type only).
package unnamed;

public class StepSession {
}
