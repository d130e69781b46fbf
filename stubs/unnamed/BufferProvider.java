// Stand-in for CameraX video's encoder BufferProvider observable: only the members this project uses.
package unnamed;

import java.util.Map;

public class BufferProvider {
    public Map subscribers;
    public ProviderState state;
}
