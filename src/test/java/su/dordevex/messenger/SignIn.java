package su.dordevex.messenger;

import java.util.Map;

/** Signs a device in by phone call (auth start, the call, auth verify), the way a person does, for tests. */
final class SignIn {
    private SignIn() {}

    /** Starts the stand-in server (before the app first looks up its host), then the device's app. */
    static AppHost device(java.io.File storage) throws Exception {
        StandInServer.start();
        return new AppHost(storage, null);
    }

    /** The reply's result as a map; fails with the error code if the call failed. */
    static Map<?, ?> result(AppHost.Reply reply) {
        if (reply.code != null) throw new AssertionError("error " + reply.code + " " + reply.details);
        return (Map<?, ?>) reply.result;
    }

    static Map<?, ?> ok(AppHost host, String method, Object arguments) {
        return result(host.call(method, arguments));
    }

    /** Registers a new account: returns verify's result ({authenticated, profile, owner}). */
    static Map<?, ?> register(AppHost host, String phone) throws Exception {
        return verify(host, phone, Map.of("mode", "start", "phone", phone), Map.of());
    }

    /** Registers or recovers, then returns the refresh reply (profile, chats, recovery_backup_phrase, ...). */
    static Map<?, ?> phone(AppHost host, String phone, boolean recovery, String phrase) throws Exception {
        verify(host, phone, Map.of("mode", "start", "phone", phone, "recovery", recovery, "phrase", phrase),
            Map.of("recovery", recovery, "phrase", phrase));
        return ok(host, "refresh", Map.of());
    }

    private static Map<?, ?> verify(AppHost host, String phone, Map<String, ?> start, Map<String, ?> extra) throws Exception {
        StandInServer.start();
        Map<?, ?> challenge = ok(host, "auth", start);
        StandInServer.call(phone, (String) challenge.get("call_phone"));
        java.util.HashMap<String, Object> verify = new java.util.HashMap<>(extra);
        verify.put("mode", "verify");
        verify.put("challenge_id", challenge.get("challenge_id"));
        return ok(host, "auth", verify);
    }
}
