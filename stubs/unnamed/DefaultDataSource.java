// Stand-in for media3's DefaultDataSource (wraps a base data source with a context): only the constructor this project calls.
package unnamed;

import android.content.Context;

public class DefaultDataSource implements DataSource {
    public final Context context;
    public final DataSource baseDataSource;

    public DefaultDataSource(Context context, DataSource baseDataSource) {
        this.context = context;
        this.baseDataSource = baseDataSource;
    }
}
