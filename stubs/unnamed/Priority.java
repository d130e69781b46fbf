// Stand-in for Firebase transport's Priority enum: only the members this project uses.
package unnamed;

public enum Priority {
}
