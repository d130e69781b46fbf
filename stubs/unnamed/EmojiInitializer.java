// Stand-in for emoji2's EmojiCompatInitializer background loader: only the members this project uses.
package unnamed;

import android.content.Context;

public class EmojiInitializer {
    public Context context;
}
