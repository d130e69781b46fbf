// Stand-in for media3's LoaderErrorThrower: only the members this project overrides.
package unnamed;

public interface LoaderErrorThrower {
    void maybeThrowError();
}
