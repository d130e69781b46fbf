// Stand-in for media3's UnrecognizedInputFormatException: only the members this project uses.
package unnamed;

import com.google.common.collect.ImmutableList;

import java.io.IOException;

public class UnrecognizedInputFormatException extends IOException {
    public final ImmutableList sniffFailures;

    public UnrecognizedInputFormatException(String message, ImmutableList sniffFailures) {
        super(message);
        this.sniffFailures = sniffFailures;
    }
}
