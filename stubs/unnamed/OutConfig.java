// Stand-in for CameraX's OutConfig (surface processor output config): only what this project uses.
package unnamed;

public class OutConfig {
    public int target;
}
