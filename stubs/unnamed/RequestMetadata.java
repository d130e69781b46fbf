// Stand-in for camera2-pipe's RequestMetadata (capture request metadata): only the members this project uses.
package unnamed;

public class RequestMetadata {
}
