// Stand-in for CameraX's EncoderProfilesProvider: only the members this project calls.
package unnamed;

public interface ProfilesProvider {
    ProfilesProvider EMPTY = quality -> null;

    ProfileSet getProfiles(int quality);
}
