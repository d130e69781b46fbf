package su.dordevex.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import unnamed.ChannelDispatcher;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class StartTest {
    @Test
    public void appStartsThroughItsManifestAndAnswersStartSignedOut() throws Exception {
        AppHost host = new AppHost(Files.createTempDirectory("device").toFile(), null);
        DarkApplication app = host.activity.app;
        assertNull(app.bootErr);
        assertNotNull(app.store);
        assertNotNull(app.avatarCache);
        assertNotNull(app.attachmentCache);
        assertNotNull(app.messenger);
        assertNotNull(app.recoveryNotifier);
        assertTrue(host.activity.channel.handler instanceof ChannelDispatcher);

        AppHost.Reply reply = host.call("start", null);
        assertNull(reply.code, reply.code);
        Map<?, ?> state = (Map<?, ?>) reply.result;
        assertEquals(Boolean.FALSE, state.get("authenticated"));
        assertEquals(Boolean.FALSE, state.get("can_resume"));
    }
}
