// Stand-in for CameraX's encoder ByteBufferInput (buffer provider state, factory and tracked buffers): only the members this project uses.
package unnamed;

import java.util.HashSet;
import java.util.Set;

public class Provider {
    public ProviderState state;
    public BufferFactory factory;
    public Set buffers = new HashSet();
}
