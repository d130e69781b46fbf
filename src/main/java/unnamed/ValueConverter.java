/*
 * Converts a value, alone or through a supplied ValueDecoder.
 */
package unnamed;

public interface ValueConverter {
    Object decode(Object value);

    Object decodeWith(ValueDecoder decoder, Object value);
}
