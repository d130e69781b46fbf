// Stand-in for a library empty-state singleton (initial StateFlow value): only the members this project uses.
package unnamed;

public final class EmptyState {
    public static final EmptyState INSTANCE = new EmptyState();
}
