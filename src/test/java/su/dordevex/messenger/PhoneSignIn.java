package su.dordevex.messenger;

import java.util.Map;

/** Registers a new account by phone call on a device, the way a person does (job 2), for tests that need one. */
final class PhoneSignIn {
    private PhoneSignIn() {}

    /** auth start, the phone call, auth verify; returns verify's result ({authenticated, profile, owner}). */
    static Map<?, ?> register(AppHost host, String phone) throws Exception {
        StandInServer.start();
        Map<?, ?> challenge = result(host.call("auth", Map.of("mode", "start", "phone", phone)));
        StandInServer.call(phone, (String) challenge.get("call_phone"));
        return result(host.call("auth", Map.of("mode", "verify", "challenge_id", challenge.get("challenge_id"))));
    }

    static Map<?, ?> result(AppHost.Reply reply) {
        if (reply.code != null) throw new AssertionError("error " + reply.code + " " + reply.details);
        return (Map<?, ?>) reply.result;
    }
}
