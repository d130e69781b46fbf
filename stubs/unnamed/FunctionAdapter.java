// Stand-in for a library lambda class (kind 26: media3's Guava Function naming an extractor by its underlying implementation's simple class name) plus an outlined throw helper: only the members this project calls.
package unnamed;

import com.google.common.base.Function;

public class FunctionAdapter implements Function {
    public final int kind;

    public FunctionAdapter(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object input) {
        return ((Extractor) input).getUnderlyingImplementation().getClass().getSimpleName();
    }

    public static void throwIllegalState(String message) {
        throw new IllegalStateException(message);
    }
}
