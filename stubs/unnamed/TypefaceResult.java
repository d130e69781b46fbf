// Stand-in for androidx.core's FontRequestWorker.TypefaceResult: only the members this project reads.
package unnamed;

import android.graphics.Typeface;

public class TypefaceResult {
    public int status;
    public Typeface typeface;
}
