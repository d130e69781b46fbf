// Stand-in for the DARK messenger's server (https://app.example): its own process, HTTPS on port 443
// with the certificate run.sh makes, state in memory (Messenger). The phone call that signs a user in
// comes only from whoever runs it: the line "call <from> [<to>]" on standard input, or
// POST http://127.0.0.1:<admin port>/admin/call {"from": "+...", "to": "+..."} ("to" optional).
//
// Usage: java -cp <classes>:<android-all.jar> server.MessengerServer <keystore.p12> <password> [port] [admin port]
// Push polls (GET /api/push/notification-event) wait up to DARK_PUSH_WAIT_SECONDS (default 25) for an event.
package server;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MessengerServer {
    static final String COOKIE = "__Host-dark_session";
    static final String ORIGIN = "https://app.example";

    private MessengerServer() {
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: MessengerServer <keystore.p12> <password> [port] [admin port] [address]");
            System.exit(2);
        }
        System.setProperty("sun.net.httpserver.nodelay", "true");
        int port = args.length > 2 ? Integer.parseInt(args[2]) : 443;
        int adminPort = args.length > 3 ? Integer.parseInt(args[3]) : 8081;
        InetAddress address = InetAddress.getByName(args.length > 4 ? args[4] : "127.0.0.1");
        String wait = System.getenv("DARK_PUSH_WAIT_SECONDS");
        Messenger messenger = new Messenger(1000L * (wait == null || wait.isBlank() ? 25 : Long.parseLong(wait.trim())));

        char[] password = args[1].toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(args[0])) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);

        HttpsServer https = HttpsServer.create(new InetSocketAddress(address, port), 64);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.setExecutor(Executors.newCachedThreadPool());
        https.createContext("/", exchange -> serve(messenger, exchange));
        https.start();

        HttpServer admin = HttpServer.create(new InetSocketAddress(address, adminPort), 8);
        admin.createContext("/admin/call", exchange -> admin(messenger, exchange));
        admin.start();

        Thread console = new Thread(() -> console(messenger), "console");
        console.setDaemon(true);
        console.start();
        System.out.println("server ready on " + address.getHostAddress() + ":" + port
            + " (admin http://" + address.getHostAddress() + ":" + adminPort + "/admin/call)");
    }

    // ---------------------------------------------------------------- transport

    static void serve(Messenger messenger, HttpExchange exchange) {
        Messenger.Reply reply;
        String method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
        String path = exchange.getRequestURI().getRawPath();
        try {
            String origin = exchange.getRequestHeaders().getFirst("Origin");
            if (origin != null && !origin.equals(ORIGIN)) {
                throw new Messenger.ApiError(403, "origin_forbidden");
            }
            byte[] body = readBody(exchange.getRequestBody(), Messenger.MAX_BODY);
            reply = messenger.handle(method, path, exchange.getRequestURI().getRawQuery(),
                    sessionToken(exchange.getRequestHeaders().get("Cookie")),
                    exchange.getRequestHeaders().getFirst("Idempotency-Key"), body);
        } catch (Messenger.ApiError error) {
            reply = errorReply(error);
        } catch (Exception exception) {
            exception.printStackTrace();
            reply = errorReply(new Messenger.ApiError(500, "internal_error"));
        }
        System.out.println(method + " " + path + " " + reply.status);
        send(exchange, reply);
    }

    static Messenger.Reply errorReply(Messenger.ApiError error) {
        Messenger.Reply reply = new Messenger.Reply();
        reply.status = error.status;
        try {
            reply.json = new JSONObject().put("error", error.getMessage());
        } catch (org.json.JSONException impossible) {
            throw new IllegalStateException(impossible);
        }
        return reply;
    }

    static void send(HttpExchange exchange, Messenger.Reply reply) {
        try {
            byte[] bytes = reply.bytes != null ? reply.bytes
                    : reply.json == null ? new byte[0] : reply.json.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type",
                    reply.bytes != null ? reply.type : "application/json; charset=utf-8");
            exchange.getResponseHeaders().set("Cache-Control", "no-store");
            if (reply.cookie != null) {
                exchange.getResponseHeaders().add("Set-Cookie", reply.cookie.isEmpty()
                        ? COOKIE + "=; Path=/; Secure; HttpOnly; SameSite=Lax; Max-Age=0"
                        : COOKIE + "=" + reply.cookie + "; Path=/; Secure; HttpOnly; SameSite=Lax");
            }
            if (reply.status == 204) {
                exchange.sendResponseHeaders(204, -1);
            } else {
                exchange.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
        } catch (IOException exception) {
            System.out.println("send failed: " + exception.getMessage());
        } finally {
            exchange.close();
        }
    }

    static byte[] readBody(InputStream in, long limit) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[65536];
        for (int read; (read = in.read(buffer)) > 0; ) {
            if (out.size() + read > limit) {
                throw new Messenger.ApiError(413, "request_too_large");
            }
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    static String sessionToken(List<String> headers) {
        for (String header : headers == null ? Collections.<String>emptyList() : headers) {
            for (String part : header.split(";")) {
                String cookie = part.trim();
                if (cookie.startsWith(COOKIE + "=")) {
                    String value = cookie.substring(COOKIE.length() + 1);
                    return value.matches("[A-Za-z0-9_.-]{16,4096}") ? value : null;
                }
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- the admin act: a received call

    static void admin(Messenger messenger, HttpExchange exchange) {
        Messenger.Reply reply = new Messenger.Reply();
        try {
            Messenger.requireMethod(exchange.getRequestMethod().toUpperCase(Locale.ROOT), "POST");
            JSONObject in = new JSONObject(new String(readBody(exchange.getRequestBody(), 4096), StandardCharsets.UTF_8));
            reply.json = messenger.receiveCall(in.getString("from"), in.optString("to", null));
            System.out.println("admin: call received " + reply.json);
        } catch (Messenger.ApiError error) {
            reply = errorReply(error);
        } catch (Exception exception) {
            reply = errorReply(new Messenger.ApiError(400, "invalid_request"));
        }
        send(exchange, reply);
    }

    static void console(Messenger messenger) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                String[] words = line.trim().split("\\s+");
                if (words[0].isEmpty()) {
                    continue;
                }
                if (!words[0].equals("call") || words.length < 2 || words.length > 3) {
                    System.out.println("commands: call <from phone> [<to call_phone>]   (numbers without spaces)");
                    continue;
                }
                try {
                    System.out.println("call received: " + messenger.receiveCall(words[1], words.length > 2 ? words[2] : null));
                } catch (Messenger.ApiError error) {
                    System.out.println("call not matched: " + error.getMessage());
                } catch (org.json.JSONException impossible) {
                    System.out.println("call failed: " + impossible.getMessage());
                }
            }
        } catch (IOException exception) {
            System.out.println("console closed: " + exception.getMessage());
        }
    }

    // ---------------------------------------------------------------- JSON, hashes, images

    /** The client's canonical JSON: sorted keys, integral numbers without a fraction, its string escapes. */
    static String canonicalJson(Object value) {
        if (value == null || value == JSONObject.NULL) {
            return "null";
        }
        if (value instanceof JSONObject object) {
            List<String> names = new ArrayList<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                names.add(keys.next());
            }
            Collections.sort(names);
            StringBuilder out = new StringBuilder("{");
            for (String name : names) {
                out.append(out.length() > 1 ? "," : "").append(quote(name)).append(':')
                        .append(canonicalJson(object.opt(name)));
            }
            return out.append('}').toString();
        }
        if (value instanceof JSONArray array) {
            StringBuilder out = new StringBuilder("[");
            for (int index = 0; index < array.length(); index++) {
                out.append(index > 0 ? "," : "").append(canonicalJson(array.opt(index)));
            }
            return out.append(']').toString();
        }
        if (value instanceof Number number) {
            double d = number.doubleValue();
            return d == Math.rint(d) && Math.abs(d) <= 9_007_199_254_740_991d ? Long.toString(number.longValue())
                    : value.toString();
        }
        if (value instanceof Boolean) {
            return value.toString();
        }
        return quote(value.toString());
    }

    static String quote(String value) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : value.toCharArray()) {
            switch (c) {
                case '"' -> out.append("\\\"");
                case '\\' -> out.append("\\\\");
                case '\b' -> out.append("\\b");
                case '\f' -> out.append("\\f");
                case '\n' -> out.append("\\n");
                case '\r' -> out.append("\\r");
                case '\t' -> out.append("\\t");
                default -> out.append(c < 32 ? String.format(Locale.ROOT, "\\u%04x", (int) c) : String.valueOf(c));
            }
        }
        return out.append('"').toString();
    }

    static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) {
            out.append(String.format(Locale.ROOT, "%02x", b & 0xff));
        }
        return out.toString();
    }

    static String imageType(byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0xFF && (b[1] & 0xff) == 0xD8 && (b[2] & 0xff) == 0xFF) {
            return "image/jpeg";
        }
        if (b.length > 24 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
            return "image/png";
        }
        if (b.length > 30 && b[0] == 'R' && b[1] == 'I' && b[2] == 'F' && b[3] == 'F' && b[8] == 'W' && b[9] == 'E'
                && b[10] == 'B' && b[11] == 'P') {
            return "image/webp";
        }
        return null;
    }

    static int u(byte[] b, int i) {
        return b[i] & 0xff;
    }

    /** {width, height} read from the image header, or null. */
    static int[] imageSize(byte[] b) {
        String type = imageType(b);
        if ("image/png".equals(type)) {
            return new int[]{u(b, 16) << 24 | u(b, 17) << 16 | u(b, 18) << 8 | u(b, 19),
                    u(b, 20) << 24 | u(b, 21) << 16 | u(b, 22) << 8 | u(b, 23)};
        }
        if ("image/webp".equals(type)) {
            String chunk = new String(b, 12, 4, StandardCharsets.US_ASCII);
            switch (chunk) {
                case "VP8 ":
                    return new int[]{(u(b, 26) | u(b, 27) << 8) & 0x3fff, (u(b, 28) | u(b, 29) << 8) & 0x3fff};
                case "VP8L":
                    return new int[]{1 + ((u(b, 22) & 0x3f) << 8 | u(b, 21)),
                            1 + ((u(b, 24) & 0x0f) << 10 | u(b, 23) << 2 | (u(b, 22) & 0xc0) >> 6)};
                case "VP8X":
                    return new int[]{1 + (u(b, 24) | u(b, 25) << 8 | u(b, 26) << 16),
                            1 + (u(b, 27) | u(b, 28) << 8 | u(b, 29) << 16)};
                default:
                    return null;
            }
        }
        if ("image/jpeg".equals(type)) {
            for (int i = 2; i + 9 < b.length; ) {
                if (u(b, i) != 0xFF) {
                    return null;
                }
                int marker = u(b, i + 1);
                if (marker == 0xFF) {
                    i++;
                    continue;
                }
                if (marker >= 0xC0 && marker <= 0xCF && marker != 0xC4 && marker != 0xC8 && marker != 0xCC) {
                    return new int[]{u(b, i + 7) << 8 | u(b, i + 8), u(b, i + 5) << 8 | u(b, i + 6)};
                }
                i += 2 + (u(b, i + 2) << 8 | u(b, i + 3));
            }
        }
        return null;
    }
}
