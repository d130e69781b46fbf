package su.dordevex.messenger;

import static org.junit.Assert.assertNull;

import java.util.Map;

/** Signs a device in by phone call (auth start, the call, auth verify) and refreshes; for the job tests. */
final class SignIn {
    private SignIn() {}

    /** Starts the stand-in server (before the app first looks up its host), then the device's app. */
    static AppHost device(java.io.File storage) throws Exception {
        StandInServer.start();
        return new AppHost(storage, null);
    }

    /** The reply's result as a map; fails with the error code if the call failed. */
    static Map<?, ?> ok(AppHost host, String method, Object arguments) {
        AppHost.Reply reply = host.call(method, arguments);
        assertNull(method + ": " + reply.code + " " + reply.details, reply.code);
        return (Map<?, ?>) reply.result;
    }

    /** Returns the refresh reply (profile, chats, recovery_backup_phrase, ...). */
    static Map<?, ?> phone(AppHost host, String phone, boolean recovery, String phrase) throws Exception {
        Map<?, ?> challenge = ok(host, "auth", Map.of("mode", "start", "phone", phone, "recovery", recovery, "phrase", phrase));
        StandInServer.call(phone, (String) challenge.get("call_phone"));
        ok(host, "auth", Map.of("mode", "verify", "challenge_id", challenge.get("challenge_id"),
            "recovery", recovery, "phrase", phrase));
        return ok(host, "refresh", Map.of());
    }
}
