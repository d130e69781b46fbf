// Stand-in for media3's DataReader (readable data source): only the members this project calls.
package unnamed;

public interface DataReader {
}
