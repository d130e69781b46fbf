// Stand-in for Flutter engine's FlutterJNI: only the members this project calls.
package unnamed;

public class EngineJni {
    public void scheduleFrame() {
    }

    public boolean getIsSoftwareRenderingEnabled() {
        return false;
    }
}
