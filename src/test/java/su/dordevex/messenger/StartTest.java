package su.dordevex.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.Base64;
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

import unnamed.ChannelDispatcher;

/** The app boots and answers `start`, on a new install and after sign-in (one device, restarted). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@ConscryptMode(ConscryptMode.Mode.OFF)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {
    /**
     * The process id keeps this run's device folder apart from earlier or parallel runs.
     */
    private static final File DEVICE = new File(System.getProperty("java.io.tmpdir"), "dark-start-" + ProcessHandle.current().pid());
    private static final String CHAT = "0b6f7f43-3c1e-4b57-9a43-2b1d3c8d1e11";
    /**
     * A link on the app.example origin carrying a pairing token in its fragment; test a also uses
     * a variant on another host.
     */
    private static final String LINK = "https://app.example/app#pairing_token=abcdefabcdefabcdef012345";
    // A 2x2 PNG.
    private static final String AVATAR = "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEUlEQVR4nGP4z8AARGDiPwMAHfAD/aAzCYkAAAAASUVORK5CYII=";

    @Test
    public void a_newInstallStartsSignedOutAndPassesOnTheLaunchIntent() throws Exception {
        Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse(LINK)).putExtra("conversation_id", CHAT);
        AppHost host = new AppHost(DEVICE, launch);
        DarkApplication app = host.activity.app;
        assertNull(app.bootErr);
        assertNotNull(app.store);
        assertNotNull(app.avatarCache);
        assertNotNull(app.attachmentCache);
        assertNotNull(app.messenger);
        assertNotNull(app.recoveryNotifier);
        // Boot creates three notification channels.
        assertEquals(3, app.getSystemService(NotificationManager.class).getNotificationChannels().size());
        assertTrue(host.activity.channel.handler instanceof ChannelDispatcher);
        assertTrue(app.started);

        Map<?, ?> state = SignIn.result(host.call("start", null));
        assertEquals(Boolean.FALSE, state.get("authenticated"));
        assertEquals(Boolean.FALSE, state.get("can_resume"));
        assertEquals(Boolean.FALSE, state.get("signed_out"));
        // "dark" is the default theme on a new install.
        assertEquals("dark", state.get("theme"));
        // The launch intent's conversation_id and link come back as pending_conversation and
        // pairing_link.
        assertEquals(CHAT, state.get("pending_conversation"));
        assertEquals(LINK, state.get("pairing_link"));

        // Neither a malformed conversation id nor a link from another origin is passed on.
        host.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(LINK.replace("app.example", "app.example.org")))
            .putExtra("conversation_id", "../" + CHAT.substring(3)));
        state = SignIn.result(host.call("start", null));
        assertFalse(state.containsKey("pending_conversation"));
        assertFalse(state.containsKey("pairing_link"));
        host.stop();
        // Stopping the host clears the started flag set at boot.
        assertFalse(app.started);
    }

    @Test
    public void b_signInWithAnAvatar() throws Exception {
        AppHost host = new AppHost(DEVICE, null);
        Map<?, ?> signedIn = SignIn.register(host, "+79008000101");
        Map<?, ?> profile = (Map<?, ?>) signedIn.get("profile");
        SignIn.result(host.call("profileUpdate", Map.of("data", Map.of("avatar", AVATAR))));
        // The first avatar set on this account is asked for as version 1.
        SignIn.result(host.call("avatar", Map.of("owner", signedIn.get("owner"), "kind", "user",
            "target_id", profile.get("user_id"), "version", 1)));
        host.stop();
    }

    @Test
    public void c_restartStartsSignedInFromTheCache() throws Exception {
        AppHost host = new AppHost(DEVICE, null);
        Map<?, ?> state = SignIn.result(host.call("start", null));
        assertEquals(Boolean.TRUE, state.get("authenticated"));
        assertEquals(Boolean.TRUE, state.get("can_resume"));
        Map<?, ?> profile = (Map<?, ?>) state.get("profile");
        assertEquals("+79008000101", profile.get("phone"));
        // The owner is the user id and the device id joined by a colon.
        assertEquals(profile.get("user_id") + ":" + profile.get("device_id"), state.get("owner"));
        List<?> chats = (List<?>) state.get("chats");
        assertEquals("self", ((Map<?, ?>) chats.get(0)).get("chat_type"));
        Map<?, ?> avatar = (Map<?, ?>) ((List<?>) state.get("avatars")).get(0);
        assertEquals(profile.get("user_id"), avatar.get("target_id"));
        // The cached avatar comes back as the same base64 text that was uploaded.
        assertEquals(AVATAR, avatar.get("bytes"));
        // No launch intent is given on this restart, so no pending conversation is reported.
        assertFalse(state.containsKey("pending_conversation"));
        host.stop();
    }
}
