/*
 * Checks how the app leaves itself and how it receives intents, with each test on its own
 * temporary device folder. The first test checks which URLs openExternal turns into VIEW intents
 * and which it refuses. It also checks the app-details settings intent and the error when no app
 * can handle a link. The second test checks that intents delivered to a running activity become
 * "intent" events and replace the activity's current intent.
 */
package su.dordevex.messenger;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** Leaving the app (openExternal, systemSettings) and a new intent while running. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class LinksTest {
    @Test
    public void openExternalStartsSafeLinksOnlyAndSystemSettingsOpens() throws Exception {
        AppHost host = new AppHost(Files.createTempDirectory("device").toFile(), null);
        // HTTPS, tel and mailto links are accepted. Each starts one VIEW intent whose data is the
        // parsed URL.
        for (String url : new String[] {"https://example.org/a?b=1", "tel:+79010001111", "mailto:a@example.org"}) {
            assertEquals(url, Boolean.TRUE, host.call("openExternal", Map.of("url", url)).result);
            List<Intent> started = host.startedActivities();
            // The test expects each startedActivities call to report only activities started since
            // the previous call.
            assertEquals(1, started.size());
            assertEquals(Intent.ACTION_VIEW, started.get(0).getAction());
            assertEquals(Uri.parse(url), started.get(0).getData());
        }
        // These are refused: plain http, https with user info, https with no host, a javascript
        // scheme, a scheme containing a space, and an empty string.
        for (String url : new String[] {"http://example.org", "https://user@example.org/", "https:///x", "javascript:alert(1)", "a b:", ""}) {
            assertEquals(url, "unsafe_url", host.call("openExternal", Map.of("url", url)).code);
        }
        // Missing arguments are treated as an unsafe URL.
        assertEquals("unsafe_url", host.call("openExternal", null).code);
        // None of the refused URLs started an activity.
        assertEquals(0, host.startedActivities().size());

        assertEquals(Boolean.TRUE, host.call("systemSettings", null).result);
        Intent settings = host.startedActivities().get(0);
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        // The settings screen is opened for this app's own package.
        assertEquals("package:" + AppHost.PACKAGE, settings.getDataString());

        // No app on the phone opens the link.
        shadowOf(host.activity.getApplication()).checkActivities(true);
        assertEquals("external_unavailable", host.call("openExternal", Map.of("url", "https://example.org/")).code);
    }

    @Test
    public void newIntentWhileRunningReachesTheEventChannel() throws Exception {
        AppHost host = new AppHost(Files.createTempDirectory("device").toFile(), null);
        host.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/p/1")).putExtra("conversation_id", "c-1"));
        // An intent with no data or extras still produces an event, with empty strings for data
        // and conversation_id.
        host.newIntent(new Intent(Intent.ACTION_MAIN));
        assertEquals(List.of(
            Map.of("name", "intent", "data", "https://app.example/p/1", "conversation_id", "c-1"),
            Map.of("name", "intent", "data", "", "conversation_id", "")), host.events);
        // The activity's intent becomes the most recent one delivered.
        assertEquals(Intent.ACTION_MAIN, host.activity.getIntent().getAction());
    }
}
