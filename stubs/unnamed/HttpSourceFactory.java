// Stand-in for media3's DefaultHttpDataSource.Factory: only the members this project calls.
package unnamed;

public class HttpSourceFactory {
    public HttpSourceFactory(int unused) {
    }

    public DataSource createDataSource() {
        return null;
    }
}
