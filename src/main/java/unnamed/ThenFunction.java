package unnamed;

/**
 * Single method turning a value into a Task, so a lambda can implement it.
 */
public interface ThenFunction {
    Task then(Object obj);
}
