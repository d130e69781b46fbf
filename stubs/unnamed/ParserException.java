// Stand-in for media3's ParserException (malformed or unsupported media): only the members this project calls.
package unnamed;

import java.io.IOException;

public class ParserException extends IOException {
    public ParserException(String message) {
        super(message);
    }

    public static ParserException a(String message, String detail) {
        return new ParserException(detail);
    }
}
