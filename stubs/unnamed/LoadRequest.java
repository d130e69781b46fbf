// Stand-in for an ExoPlayer load request (playlist reload with a uri): only the members this project reads.
package unnamed;

import android.net.Uri;

public class LoadRequest {
    public Uri uri;
}
