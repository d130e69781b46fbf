package unnamed;

import java.io.IOException;

/** Outlined throws of the transport: log throws an IOException whose message is the code. */
public final class ErrorLogger {
    public final int kind;

    public ErrorLogger(int kind) {
        this.kind = kind;
    }

    public static void log(String code) throws IOException {
        throw new IOException(code);
    }
}
