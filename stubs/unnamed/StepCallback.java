// Stand-in for the result callback parameter of a processing step (unidentified library; type only).
package unnamed;

public interface StepCallback {
}
