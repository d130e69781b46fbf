package su.dordevex.messenger;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Runs the stand-in messenger server (stubs/server/run.sh) once for the test JVM, on port 443 with
 * its state in target/test-server, which surefire's settings point app.example at (at $DARK_ADDRESS,
 * by default 127.0.0.1); and makes the
 * phone call that the telephone network would deliver.
 */
public final class StandInServer {
    static final int ADMIN_PORT = 18081;
    /** The loopback address it listens on; another one lets several test runs share this machine. */
    static final String ADDRESS = System.getenv().getOrDefault("DARK_ADDRESS", "127.0.0.1");
    private static Process process;

    private StandInServer() {}

    public static synchronized void start() throws Exception {
        // Robolectric loads this class once per sandbox; the system property is the JVM's own.
        if (process != null || System.getProperty("dark.test.server") != null) return;
        File state = new File("target/test-server");
        process = new ProcessBuilder("bash", "stubs/server/run.sh", state.getPath(), "443", String.valueOf(ADMIN_PORT))
            .redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        for (String line; (line = out.readLine()) != null; ) {
            if (line.startsWith("server ready")) {
                System.setProperty("dark.test.server", line);
                Thread drain = new Thread(() -> {
                    try {
                        while (out.readLine() != null) { }
                    } catch (Exception ignored) { }
                });
                drain.setDaemon(true);
                drain.start();
                return;
            }
        }
        throw new IllegalStateException("the stand-in server did not start");
    }

    /** The telephone network's part: a call from the user's phone to the challenge's number. */
    public static void call(String from, String to) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://" + ADDRESS + ":" + ADMIN_PORT + "/admin/call").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream body = connection.getOutputStream()) {
            body.write(("{\"from\":\"" + from + "\",\"to\":\"" + to + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        if (connection.getResponseCode() / 100 != 2) throw new IllegalStateException("call refused: " + connection.getResponseCode());
    }
}
