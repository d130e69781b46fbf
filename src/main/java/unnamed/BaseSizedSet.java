package unnamed;

import java.util.AbstractSet;
import java.util.Set;

/**
 * The size always comes from computeSize, because size() is final and subclasses cannot override
 * it.
 */
public abstract class BaseSizedSet<T>
        extends AbstractSet<T>
        implements Set<T>,SizedCollection {

    public BaseSizedSet() {
        super();
    }

    /**
     * {@inheritDoc}
     * <p>
     * This implementation delegates to {@link #computeSize()}
     */
    @Override
    public final int size() {
        return computeSize();
    }

    /**
     * Computes the size, invoked by {@link #size()}.
     */
    public abstract int computeSize();

    public BaseSizedSet(int i) {}
}
