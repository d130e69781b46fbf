// Stand-in for Firebase encoders' ObjectEncoder (obfuscated name): only the members this project calls.
package unnamed;

public interface xc1 {
    void encode(Object value, Object context);
}
