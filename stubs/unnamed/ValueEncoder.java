// Stand-in for Firebase encoders' ObjectEncoder (a second renamed copy): only the members this project calls.
package unnamed;

public interface ValueEncoder {
    void encode(Object value, Object context);
}
