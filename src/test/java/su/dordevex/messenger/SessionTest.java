/*
 * Walks one device through a whole session: registration, refresh, theme persistence, replacement
 * of a session the server no longer knows, the keystore's record size limit, logout cleanup, and
 * resume with the stored credential. App internals (store, messenger, tempFiles, serviceStops) are
 * checked alongside the channel replies.
 */
package su.dordevex.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import unnamed.KeystoreVault;

/** Refresh, theme, a session the server dropped, logout, and resume with the stored credential. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SessionTest {
    @Test
    public void keepsRestoresAndEndsTheSession() throws Exception {
        AppHost host = new AppHost(Files.createTempDirectory("device").toFile(), null);
        DarkApplication app = host.activity.app;
        KeystoreVault store = app.store;
        String owner = (String) SignIn.register(host, "+79008000401").get("owner");

        Map<?, ?> state = SignIn.result(host.call("refresh", null));
        assertEquals(owner, state.get("owner"));
        assertEquals("+79008000401", ((Map<?, ?>) state.get("profile")).get("phone"));
        // The first listed chat is the account's self chat.
        assertEquals("self", ((Map<?, ?>) ((List<?>) state.get("chats")).get(0)).get("chat_type"));
        assertEquals(Boolean.TRUE, state.get("crypto_ready"));
        assertTrue(state.get("recovery_backup") instanceof Map);
        assertTrue(state.get("recovery_backup_phrase") instanceof String);
        SignIn.result(host.call("theme", Map.of("theme", "light")));
        // The theme set through the channel is reported by a later `start`.
        assertEquals("light", SignIn.result(host.call("start", null)).get("theme"));

        // A session the server no longer knows is replaced once by a device login.
        String dropped = "dropped_session_0123456789";
        store.write("native:session", dropped);
        // force_refresh makes the app ask the server, which does not know the dropped token; the
        // owner must stay the same while the stored session is replaced.
        assertEquals(owner, SignIn.result(host.call("refresh", Map.of("force_refresh", true))).get("owner"));
        assertNotEquals(dropped, store.read("native:session"));
        assertTrue(app.messenger.hasSession());
        // A value under the size limit whose JSON escaping would outgrow a readable record is
        // refused, and the record before it stays readable.
        store.write("native:large-record", "{}");
        // The raw text is 1,885,014 characters (1 + 12 + 13 × 145,000 + 1); escaping its 290,002
        // quotes for JSON makes it 2,175,016.
        String log = "[\"0123456789\"" + ",\"0123456789\"".repeat(145_000) + "]";
        assertThrows(IllegalArgumentException.class, () -> store.write("native:large-record", log));
        assertEquals("{}", store.read("native:large-record"));

        File temp = new File(host.activity.getCacheDir(), "DARK-preview-session");
        assertTrue(temp.createNewFile());
        host.activity.tempFiles.add(temp);
        // Logout must stop the service exactly once, so the count is read first.
        int stops = host.serviceStops;
        SignIn.result(host.call("logout", null));
        assertFalse(temp.exists());
        assertEquals(stops + 1, host.serviceStops);
        assertFalse(app.messenger.hasSession());
        state = SignIn.result(host.call("start", null));
        assertEquals(Boolean.TRUE, state.get("signed_out"));
        assertEquals(Boolean.FALSE, state.get("authenticated"));
        // After logout the credential is kept, so `start` offers resume while reporting signed
        // out.
        assertEquals(Boolean.TRUE, state.get("can_resume"));

        // Resume signs back in as the same owner and clears the signed-out flag.
        assertEquals(owner, SignIn.result(host.call("resume", null)).get("owner"));
        assertEquals(Boolean.FALSE, SignIn.result(host.call("start", null)).get("signed_out"));
        host.stop();
    }
}
