// Stand-in for media3's ExtractorsFactory: only the members this project calls.
package unnamed;

import android.net.Uri;
import java.util.Map;

public interface ExtractorsFactory {
    Extractor[] createExtractors(Uri uri, Map responseHeaders);
}
