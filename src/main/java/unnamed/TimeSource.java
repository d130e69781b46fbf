/*
 * Declares getting a timestamp, converting a long to one, and reading a format.
 */
package unnamed;

public interface TimeSource extends TimeBase {
    long getTimestamp();

    long toTimestamp(long value);

    int getFormat();
}
