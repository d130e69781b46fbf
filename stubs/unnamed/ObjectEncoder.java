// Stand-in for Firebase encoders' ObjectEncoder (encodes a value into an encoder context): only the members this project calls.
package unnamed;

public interface ObjectEncoder {
    void encode(Object value, Object context);
}
