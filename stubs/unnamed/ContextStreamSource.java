// Stand-in for media3's DefaultDataSource (wraps a base data source with a context): only the constructor this project calls.
package unnamed;

import android.content.Context;

public class ContextStreamSource implements StreamSource {
    public final Context context;
    public final StreamSource baseDataSource;

    public ContextStreamSource(Context context, StreamSource baseDataSource) {
        this.context = context;
        this.baseDataSource = baseDataSource;
    }
}
