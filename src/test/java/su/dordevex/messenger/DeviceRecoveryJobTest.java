/*
 * Runs, in name order, a one-user scenario across three device directories: the first device signs
 * in and offers a pairing token, and the second device pairs and sees undecryptable history. The
 * first device then backs up, rewraps the history for the second device and checks safety entries,
 * after which the second device reads the old message and meets a backup conflict. Finally the
 * first device removes the second, and a fresh third device signs in with the recovery phrase.
 * Static fields pass the phrase, the chat id, the pairing token and the second device's id between
 * steps.
 */
package su.dordevex.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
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

/**
 * Devices, safety and the history rewrap to a paired device, then the recovery backup and a
 * recovery sign-in that reads the old messages, for one user on three devices.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@ConscryptMode(ConscryptMode.Mode.OFF)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DeviceRecoveryJobTest {
    static final String PHONE = "+79009000301";
    static File first, second;
    static String phrase, chat, token, secondDevice;

    /**
     * Renders the first message as "status:text"; an unreadable one on the paired device gives
     * "pending:", and after the rewrap it gives "verified:before pairing".
     */
    static String firstText(AppHost host) {
        Map<?, ?> message = (Map<?, ?>) ((List<?>) SignIn.ok(host, "messages", Map.of("conversation_id", chat))
            .get("messages")).get(0);
        return message.get("status") + ":" + message.get("text");
    }

    /** Waits for the background backup to publish that it is complete. */
    static void backupComplete(AppHost host) throws Exception {
        // Polls at most 2000 times, idling the host and sleeping 10 ms each round, so the wait is
        // bounded at about 20 seconds of sleep; the asserts then print the events on failure.
        for (int i = 0; i < 2000 && !host.events.toString().contains("\"state\":\"complete\""); i++) {
            host.idle();
            Thread.sleep(10);
        }
        assertTrue(host.events.toString(), host.events.toString().contains("recovery_backup"));
        assertTrue(host.events.toString(), host.events.toString().contains("\"state\":\"complete\""));
    }

    @Test
    public void a_firstDeviceOffersPairing() throws Exception {
        first = Files.createTempDirectory("first").toFile();
        AppHost host = SignIn.device(first);
        Map<?, ?> state = SignIn.phone(host, PHONE, false, "");
        phrase = (String) state.get("recovery_backup_phrase");
        chat = (String) ((Map<?, ?>) ((List<?>) state.get("chats")).get(0)).get("conversation_id");
        SignIn.ok(host, "send", Map.of("conversation_id", chat, "text", "before pairing",
            "client_id", "30000000-0000-4000-8000-000000000001"));
        // The token is the only link to the second device's pair sign-in in step b.
        token = (String) SignIn.ok(host, "pairStart", Map.of()).get("pairing_token");
        host.stop();
    }

    @Test
    public void b_pairedDeviceWaitsForHistory() throws Exception {
        second = Files.createTempDirectory("second").toFile();
        AppHost host = SignIn.device(second);
        SignIn.ok(host, "auth", Map.of("mode", "pair", "token", token));
        Map<?, ?> state = SignIn.ok(host, "refresh", Map.of());
        // A paired device gets its own recovery phrase even before it can read the old history.
        assertTrue(state.get("recovery_backup_phrase") instanceof String);
        assertEquals("pending:", firstText(host));
        host.stop();
    }

    @Test
    public void c_firstDeviceBacksUpAndRewrapsHistoryForTheNewDevice() throws Exception {
        AppHost host = SignIn.device(first);
        SignIn.ok(host, "refresh", Map.of());
        // The first device acknowledges the phrase without a conflict; step d expects the second
        // device to meet one.
        assertEquals(false, SignIn.ok(host, "acknowledgeRecoveryPhrase", Map.of()).get("recovery_backup_conflict"));
        backupComplete(host);
        List<?> devices = (List<?>) SignIn.ok(host, "devices", Map.of()).get("devices");
        assertEquals(2, devices.size());
        // Picks the entry not flagged current: if entry 0 is current it takes entry 1, otherwise
        // entry 0.
        Map<?, ?> other = (Map<?, ?>) devices.get(Boolean.TRUE.equals(((Map<?, ?>) devices.get(0)).get("current")) ? 1 : 0);
        secondDevice = (String) other.get("device_id");
        Map<String, Object> target = new HashMap<>(Map.of("target_device_id", secondDevice,
            "target_crypto_device_id", other.get("e2ee_crypto_device_id"),
            "target_agreement_key", other.get("e2ee_agreement_key")));
        // One rewrapped message is stored for the real target; the same target with a forged
        // crypto device id is then refused with history_proof_invalid.
        assertEquals(1, ((Number) SignIn.ok(host, "syncTarget", Map.of("target", target)).get("stored")).intValue());
        target.put("target_crypto_device_id", "forged");
        assertEquals("history_proof_invalid", host.call("syncTarget", Map.of("target", target)).code);
        List<?> safety = (List<?>) SignIn.ok(host, "security", Map.of("conversation_id", chat)).get("devices");
        for (Object device : safety) {
            Map<?, ?> entry = (Map<?, ?>) device;
            // Each safety entry must have a fingerprint equal to its device id and must be
            // unverified.
            assertEquals(entry.get("device_id"), entry.get("fingerprint"));
            assertEquals(false, entry.get("verified"));
        }
        SignIn.ok(host, "invalidateSnapshots", Map.of());
        host.stop();
    }

    @Test
    public void d_pairedDeviceReadsOlderHistoryAndMeetsTheBackupConflict() throws Exception {
        AppHost host = SignIn.device(second);
        SignIn.ok(host, "refresh", Map.of());
        backupComplete(host);
        assertEquals("verified:before pairing", firstText(host));
        assertEquals(true, SignIn.ok(host, "acknowledgeRecoveryPhrase", Map.of()).get("recovery_backup_conflict"));
        host.stop();
    }

    @Test
    public void e_firstDeviceRemovesThePairedOne() throws Exception {
        AppHost host = SignIn.device(first);
        SignIn.ok(host, "refresh", Map.of());
        SignIn.ok(host, "deviceDelete", Map.of("device_id", secondDevice));
        // After the removal only the first device remains.
        assertEquals(1, ((List<?>) SignIn.ok(host, "devices", Map.of()).get("devices")).size());
        host.stop();
    }

    @Test
    public void f_recoverySignInReadsTheOldMessages() throws Exception {
        AppHost host = SignIn.device(Files.createTempDirectory("third").toFile());
        // The true flag with the saved phrase signs in by recovery, and the old message must come
        // back verified.
        SignIn.phone(host, PHONE, true, phrase);
        assertEquals("verified:before pairing", firstText(host));
        host.stop();
    }
}
