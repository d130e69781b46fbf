// Stand-in for media3's FormatHolder (format read result holder): only the members this project calls.
package unnamed;

public class FormatHolder {
}
