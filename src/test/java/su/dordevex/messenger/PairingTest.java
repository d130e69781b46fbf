/*
 * Tests device pairing in name order, using two device folders under one temporary directory: "a"
 * for the signed-in device and "b" for the new one. a_ registers on "a" and starts pairing,
 * keeping the token and the link. b_ opens "b" with that link as its launch intent, rejects
 * altered links, claims the real one and checks the new device and its key. c_ sees the claim from
 * "a" and deletes the new device. d_ then expects "b" to be refused on refresh and on resume.
 */
package su.dordevex.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** A signed-in device pairs a new one; then the revoked new device cannot sign back in. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@ConscryptMode(ConscryptMode.Mode.OFF)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PairingTest {
    /**
     * The process id in the folder name keeps separate runs from sharing device state.
     */
    private static final File DIR = new File(System.getProperty("java.io.tmpdir"), "dark-pairing-" + ProcessHandle.current().pid());
    private static String token;
    private static String link;
    /**
     * The first device's profile, compared in b_ for the same user and a different device.
     */
    private static Map<?, ?> existing;
    private static String newDeviceId;

    @Test
    public void a_signedInDeviceStartsPairing() throws Exception {
        AppHost host = new AppHost(new File(DIR, "a"), null);
        existing = (Map<?, ?>) SignIn.register(host, "+79008000301").get("profile");
        Map<?, ?> pairing = SignIn.ok(host, "pairStart", null);
        token = (String) pairing.get("pairing_token");
        link = (String) pairing.get("pairing_link");
        // Before any claim, the pairing status is pending.
        assertEquals("pending", SignIn.ok(host, "pairStatus", Map.of("token", token)).get("status"));
        host.stop();
    }

    @Test
    public void b_newDeviceClaimsTheLink() throws Exception {
        // The new device is launched by a VIEW intent carrying the pairing link, and start reports
        // that link.
        AppHost host = new AppHost(new File(DIR, "b"), new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        assertEquals(link, SignIn.ok(host, "start", null).get("pairing_link"));
        // The same link on another host is refused as a bad origin.
        assertEquals("pairing_origin_invalid",
            host.call("auth", Map.of("mode", "pair", "token", link.replace("app.example", "evil.example"))).code);
        // A relative link that carries the real token is refused as an invalid token.
        assertEquals("pairing_token_invalid",
            host.call("auth", Map.of("mode", "pair", "token", "/settings#pairing_token=" + token)).code);
        // The link rewritten to put a shortened token in the query is refused as an invalid token.
        assertEquals("pairing_token_invalid",
            host.call("auth", Map.of("mode", "pair", "token", link.replace("/app#", "/app?pairing_token=" + token.substring(1) + "#"))).code);

        Map<?, ?> paired = SignIn.ok(host, "auth", Map.of("mode", "pair", "token", link));
        Map<?, ?> profile = (Map<?, ?>) paired.get("profile");
        assertEquals(existing.get("user_id"), profile.get("user_id"));
        newDeviceId = (String) profile.get("device_id");
        // Pairing signs in the same user under a new device id.
        assertNotEquals(existing.get("device_id"), newDeviceId);
        // Crypto is ready on the new device straight after pairing.
        assertEquals(Boolean.TRUE, SignIn.ok(host, "refresh", null).get("crypto_ready"));
        List<?> devices = (List<?>) SignIn.ok(host, "devices", null).get("devices");
        assertEquals(2, devices.size());
        // The new device's own key was registered when it claimed the token.
        assertTrue(devices.stream().map(d -> (Map<?, ?>) d)
            .anyMatch(d -> newDeviceId.equals(d.get("device_id")) && d.get("e2ee_crypto_device_id") instanceof String));
        // The bare token is accepted as well, but it is spent.
        assertEquals("pairing_token_used", host.call("auth", Map.of("mode", "pair", "token", token)).code);
        host.stop();
    }

    @Test
    public void c_signedInDeviceSeesTheClaimAndRevokesIt() throws Exception {
        // Reopening folder "a" signs back in as the first device.
        AppHost host = new AppHost(new File(DIR, "a"), null);
        Map<?, ?> status = SignIn.ok(host, "pairStatus", Map.of("token", token));
        assertEquals("claimed", status.get("status"));
        // The claim status names the device that claimed the token.
        assertEquals(newDeviceId, ((Map<?, ?>) status.get("device")).get("device_id"));
        SignIn.ok(host, "deviceDelete", Map.of("device_id", newDeviceId));
        host.stop();
    }

    @Test
    public void d_revokedDeviceCannotSignBackIn() throws Exception {
        AppHost host = new AppHost(new File(DIR, "b"), null);
        // The device deleted in c_ is refused on a forced refresh.
        assertEquals("trusted_device_not_found", host.call("refresh", Map.of("force_refresh", true)).code);
        // The rejection is remembered: no new device login is tried.
        assertEquals("trusted_device_not_found", host.call("resume", null).code);
        host.stop();
    }
}
