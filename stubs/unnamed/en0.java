// Stand-in for obfuscated en0 (Kotlin Function0-style getter): only the members this project overrides.
package unnamed;

public interface en0 {
    Object a();
}
