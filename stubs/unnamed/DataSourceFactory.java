// Stand-in for media3's DataSource.Factory: only the members this project overrides.
package unnamed;

public interface DataSourceFactory {
    DataSource createDataSource();
}
