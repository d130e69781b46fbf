// Stand-in for camera-pipe's empty parameter map singleton: only the members this project uses.
package unnamed;

public class EmptyParams {
    public static final EmptyParams INSTANCE = new EmptyParams();
}
