// Stand-in for media3's DataSource: type only.
package unnamed;

public interface DataSource {
}
