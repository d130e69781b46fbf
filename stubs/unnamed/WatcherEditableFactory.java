// Stand-in for emoji2's EmojiEditableFactory: only the members this project uses (an Editable.Factory).
package unnamed;

import android.text.Editable;

public class WatcherEditableFactory extends Editable.Factory {
    public static final Object LOCK = new Object();
    public static volatile WatcherEditableFactory instance;
    public static Class watcherClass;
}
