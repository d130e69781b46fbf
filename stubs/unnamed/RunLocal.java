// Stand-in for the type of a local that ResumableContinuation saves across a suspension (field type only).
package unnamed;

public class RunLocal {
}
