package unnamed;

/**
 * Single method turning a value into a Deferred2, so a lambda can implement it.
 */
public interface ThenFunction {
    Deferred2 then(Object obj);
}
