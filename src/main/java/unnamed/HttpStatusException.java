package unnamed;

import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

import org.json.JSONObject;

/**
 * A non-2xx server answer. The message is the error code (the server's "error" string or
 * "http_<status>"), so errorCode passes it to Dart unchanged; status and the Retry-After delay go
 * along as the failure details {http_status, retry_after_ms}.
 */
public final class HttpStatusException extends Exception {
    public final int status;
    public final long retryAfterMs;

    public HttpStatusException(long retryAt, String code, int status) {
        super(code);
        this.retryAfterMs = retryAt;
        this.status = status;
    }

    /**
     * Milliseconds to wait from receivedAtMillis as the lowercased "retry-after" header asks,
     * given either as delay-seconds or as an HTTP date. 0 when the header is absent or unreadable.
     */
    public static long retryAt(JSONObject headers, long receivedAtMillis) {
        String value = headers == null ? "" : headers.optString("retry-after").trim();
        if (value.isEmpty()) {
            return 0L;
        }
        try {
            if (value.matches("[0-9]{1,18}")) {
                return Math.multiplyExact(Long.parseLong(value), 1000L);
            }
            long at = ZonedDateTime.parse(value, DateTimeFormatter.RFC_1123_DATE_TIME).toInstant().toEpochMilli();
            return Math.max(0L, at - receivedAtMillis);
        } catch (ArithmeticException | DateTimeParseException exception) {
            return 0L;
        }
    }
}
