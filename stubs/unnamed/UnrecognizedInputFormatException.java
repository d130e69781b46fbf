// Stand-in for media3's UnrecognizedInputFormatException: only the members this project uses.
package unnamed;

import java.io.IOException;

public class UnrecognizedInputFormatException extends IOException {
    public final SeqList sniffFailures;

    public UnrecognizedInputFormatException(String message, SeqList sniffFailures) {
        super(message);
        this.sniffFailures = sniffFailures;
    }
}
