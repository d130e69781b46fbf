package su.dordevex.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import unnamed.SessionHub;

/** Sign-in by phone call (registration, account recovery), its stored state and its error paths. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@ConscryptMode(ConscryptMode.Mode.OFF)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PhoneLoginTest {
    /**
     * Registered in test a and recovered in test b; OTHER_PHONE is a second number, so test d can
     * check that it gets a different account.
     */
    private static final String PHONE = "+79008000201";
    private static final String OTHER_PHONE = "+79008000202";
    /**
     * The process id keeps each JVM run's device folders apart; the subfolders a, b and c act as
     * separate devices, and test d reuses "c".
     */
    private static final File DIR = new File(System.getProperty("java.io.tmpdir"), "dark-phone-" + ProcessHandle.current().pid());
    /**
     * Set by test a and read by test b; they hold values only because NAME_ASCENDING runs a first,
     * so running b alone fails at phrase.substring on null.
     */
    private static String phrase;
    private static String userId;

    /**
     * Returns the reply's result map; SignIn.result throws an AssertionError carrying the error
     * code if the call failed.
     */
    private static Map<?, ?> auth(AppHost host, Object... pairs) {
        return SignIn.result(host.call("auth", map(pairs)));
    }

    /**
     * Gives only the error code, which is null when the call succeeded.
     */
    private static String authError(AppHost host, Object... pairs) {
        return host.call("auth", map(pairs)).code;
    }

    /**
     * Arguments alternate key and value; a key that is not a String throws ClassCastException, an
     * odd count throws ArrayIndexOutOfBoundsException at pairs[i + 1], and a repeated key keeps
     * its last value.
     */
    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new java.util.HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
        return map;
    }

    @Test
    public void a_registersByPhoneCall() throws Exception {
        // Only this test starts the server; b, c and d rely on it still running in the same JVM.
        StandInServer.start();
        AppHost host = new AppHost(new File(DIR, "a"), null);
        assertEquals("recovery_phrase_required", authError(host, "mode", "start", "phone", PHONE, "recovery", true));
        Map<?, ?> challenge = auth(host, "mode", "start", "phone", PHONE);
        assertEquals(300, ((Number) challenge.get("expires_in_seconds")).intValue());
        // An unanswered challenge for the same phone is reused.
        assertEquals(challenge.get("challenge_id"), auth(host, "mode", "start", "phone", PHONE).get("challenge_id"));
        Map<?, ?> pending = auth(host, "mode", "pending");
        assertEquals(Boolean.FALSE, pending.get("verified"));
        assertEquals(challenge.get("call_phone"), pending.get("call_phone"));
        // The only challenge here was started without recovery, so a pending query with recovery
        // set comes back empty.
        assertTrue(auth(host, "mode", "pending", "recovery", true).isEmpty());

        AppHost.Reply early = host.call("auth", map("mode", "verify", "challenge_id", challenge.get("challenge_id")));
        assertEquals("call_not_received", early.code);
        // The server's HTTP status reaches the caller inside details, here 409 for a challenge
        // that has had no call yet.
        assertEquals(409, ((Map<?, ?>) early.details).get("http_status"));
        StandInServer.call(PHONE, (String) challenge.get("call_phone"));
        // A recovery verify against this registration challenge is refused, and the challenge
        // stays usable for the plain verify that follows.
        assertEquals("challenge_expired", authError(host, "mode", "verify", "challenge_id", challenge.get("challenge_id"),
            "recovery", true));
        Map<?, ?> signedIn = auth(host, "mode", "verify", "challenge_id", challenge.get("challenge_id"));
        assertEquals(Boolean.TRUE, signedIn.get("authenticated"));
        assertEquals(PHONE, ((Map<?, ?>) signedIn.get("profile")).get("phone"));
        // A repeated verify returns the stored result; pending reports it verified.
        assertEquals(signedIn.get("owner"), auth(host, "mode", "verify", "challenge_id", challenge.get("challenge_id")).get("owner"));
        assertEquals(Boolean.TRUE, auth(host, "mode", "pending").get("verified"));

        // Test b needs this user id and the phrase; the phrase is read from refresh before
        // acknowledgeRecoveryPhrase is called.
        userId = (String) ((Map<?, ?>) signedIn.get("profile")).get("user_id");
        phrase = (String) SignIn.result(host.call("refresh", null)).get("recovery_backup_phrase");
        SignIn.result(host.call("acknowledgeRecoveryPhrase", null));
        host.stop();
    }

    @Test
    public void b_recoversTheAccountOnANewDevice() throws Exception {
        // Folder "b" is a new device with nothing stored from test a.
        AppHost host = new AppHost(new File(DIR, "b"), null);
        Map<?, ?> challenge = auth(host, "mode", "start", "phone", PHONE, "recovery", true, "phrase", phrase);
        assertTrue(challenge.get("recovery_vault") instanceof Map);
        // Ensures the last two characters always differ: a phrase ending in "A" gets "BB", any
        // other gets "AA", so a phrase ending "XA" becomes "...BB".
        String wrong = phrase.substring(0, phrase.length() - 2) + (phrase.endsWith("A") ? "BB" : "AA");
        // A second start for the same phone with a different phrase, while the first challenge is
        // pending, is refused.
        assertEquals("call_challenge_request_mismatch",
            authError(host, "mode", "start", "phone", PHONE, "recovery", true, "phrase", wrong));
        StandInServer.call(PHONE, (String) challenge.get("call_phone"));
        assertEquals("call_challenge_request_mismatch", authError(host, "mode", "verify", "recovery", true,
            "challenge_id", challenge.get("challenge_id"), "phrase", wrong));
        // The lowercased phrase is accepted, so the phrase match ignores case.
        Map<?, ?> recovered = auth(host, "mode", "verify", "recovery", true, "challenge_id", challenge.get("challenge_id"),
            "phrase", phrase.toLowerCase());
        Map<?, ?> profile = (Map<?, ?>) recovered.get("profile");
        // The same user id as in test a shows the existing account was recovered rather than a new
        // one registered.
        assertEquals(userId, profile.get("user_id"));
        assertEquals(Boolean.TRUE, SignIn.result(host.call("refresh", null)).get("crypto_ready"));
        host.stop();
    }

    @Test
    public void c_cancelledAndExpiredChallengesEnd() throws Exception {
        // Folder "c" is reopened by test d as the same device after a restart.
        AppHost host = new AppHost(new File(DIR, "c"), null);
        Object id = auth(host, "mode", "start", "phone", OTHER_PHONE).get("challenge_id");
        // Cancelling an id that is not the pending one leaves the pending challenge in place.
        auth(host, "mode", "cancel", "challenge_id", "another");
        assertEquals(id, auth(host, "mode", "pending").get("challenge_id"));
        auth(host, "mode", "cancel", "challenge_id", id);
        assertTrue(auth(host, "mode", "pending").isEmpty());
        assertEquals("challenge_expired", authError(host, "mode", "verify", "challenge_id", id));

        id = auth(host, "mode", "start", "phone", OTHER_PHONE).get("challenge_id");
        SessionHub flow = host.activity.deepLinkRouter.phoneLoginFlow;
        // Moves the stored deadline 1 ms into the past, so the next verify must treat the
        // challenge as expired without waiting 300 seconds.
        flow.nativeSavePhoneLogin(flow.nativeLoadPhoneLogin().put("deadline", System.currentTimeMillis() - 1));
        assertEquals("challenge_expired", authError(host, "mode", "verify", "challenge_id", id));
        assertTrue(auth(host, "mode", "pending").isEmpty());

        // The app ends after the server verified the call but before the sign-in was applied.
        Map<?, ?> challenge = auth(host, "mode", "start", "phone", OTHER_PHONE);
        StandInServer.call(OTHER_PHONE, (String) challenge.get("call_phone"));
        // Posts verify to the server directly, bypassing the app, then saves the server's answer
        // under "response" in the stored state without applying it.
        JSONObject response = host.activity.deepLinkRouter.post("/api/auth/call/verify",
            new JSONObject().put("challenge_id", challenge.get("challenge_id")));
        flow.nativeSavePhoneLogin(flow.nativeLoadPhoneLogin().put("response", response));
        host.stop();
    }

    @Test
    public void d_startFinishesAVerifiedChallengeAfterARestart() throws Exception {
        // Reopening folder "c" with a plain `start` must apply the stored verify response, signing
        // in as OTHER_PHONE's own account.
        AppHost host = new AppHost(new File(DIR, "c"), null);
        Map<?, ?> state = SignIn.result(host.call("start", null));
        assertEquals(Boolean.TRUE, state.get("authenticated"));
        Map<?, ?> profile = (Map<?, ?>) state.get("profile");
        assertEquals(OTHER_PHONE, profile.get("phone"));
        assertNotEquals(userId, profile.get("user_id"));
        assertEquals(Boolean.TRUE, SignIn.result(host.call("refresh", null)).get("crypto_ready"));
        host.stop();
    }
}
