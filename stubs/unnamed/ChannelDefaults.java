// Stand-in for kotlinx-coroutines' Channel.CHANNEL_DEFAULT_CAPACITY (internal in the library, reached there only through a mangled getter): only the members this project reads.
package unnamed;

public final class ChannelDefaults {
    public static int CHANNEL_DEFAULT_CAPACITY = 64;
}
