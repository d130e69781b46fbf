// Stand-in for media3's DefaultExtractorsFactory extension constructor supplier: only the members this project calls.
package unnamed;

import java.lang.reflect.Constructor;

public interface ExtensionLoader {
    Constructor loadConstructor() throws ClassNotFoundException;
}
