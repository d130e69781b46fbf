// Stand-in for CameraX's TagBundle (capture-result tag bundle): only the members this project uses.
package unnamed;

public class CacheHost {
}
