// Stand-in for obfuscated sv0 (ML Kit image plane: row stride, pixel stride, buffer): only the members this project overrides.
package unnamed;

import java.nio.ByteBuffer;

public interface sv0 {
    int a();

    int b();

    ByteBuffer c();
}
