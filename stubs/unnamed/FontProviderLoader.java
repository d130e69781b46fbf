// Stand-in for emoji2's DefaultEmojiCompatConfig factory: only the members this project calls.
package unnamed;

import android.content.Context;

public class FontProviderLoader {
    public static FontProvider create(Context context) {
        return null;
    }
}
