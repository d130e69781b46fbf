// Stand-in for a generic four-slot library holder (message channel name/codec, audio output-provider builder, emoji metadata): only the members this project uses.
package unnamed;

import android.content.Context;

public class MultiHolder {
    public Object first;
    public Object second;
    public Object third;
    public Object fourth;

    public MultiHolder(Context context) {
        this.first = context;
    }
}
