// Stand-in for CameraX video's layered EncoderProfilesProvider wrappers: only the members this project calls.
package unnamed;

import java.util.concurrent.Executor;

public class LayeredProfilesProvider implements ProfilesProvider {
    public LayeredProfilesProvider(ProfilesProvider provider, Executor executor) {
    }

    public LayeredProfilesProvider(ProfilesProvider provider, QuirkSet quirks) {
    }

    @Override
    public ProfileSet getProfiles(int quality) {
        return null;
    }
}
