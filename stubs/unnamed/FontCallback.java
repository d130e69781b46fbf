// Stand-in for emoji2's EmojiCompat.MetadataRepoLoaderCallback: only the members this project calls.
package unnamed;

public interface FontCallback {
    void onFailed(Throwable error);
}
