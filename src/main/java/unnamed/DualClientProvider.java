package unnamed;

public interface DualClientProvider
{

    public abstract AccountClient getAccountClient();

    public abstract CameraDevice2 getSessionClient();
}
