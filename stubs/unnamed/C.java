// Stand-in for media3's C UUID constants: only the members this project calls.
package unnamed;

import java.util.UUID;

public final class C {
    public static final UUID UUID_NIL = new UUID(0L, 0L);
}
