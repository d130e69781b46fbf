// Stand-in for camera2-pipe's CameraManager provider (javax.inject.Provider): only the members this project calls.
package unnamed;

public interface ManagerProvider {
    Object get();
}
