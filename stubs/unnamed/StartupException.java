// Stand-in for AndroidX Startup's StartupException: only the members this project uses.
package unnamed;

public class StartupException extends RuntimeException {
    public StartupException(Throwable cause) {
        super(cause);
    }
}
