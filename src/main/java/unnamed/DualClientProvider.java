/*
 * Declares access to an account client and a CameraInfo-typed session client.
 */
package unnamed;

public interface DualClientProvider
{

    public abstract AccountClient getAccountClient();

    public abstract CameraInfo getSessionClient();
}
