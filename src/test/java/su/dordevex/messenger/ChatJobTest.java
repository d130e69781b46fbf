/*
 * Runs, in name order, a two-user direct-chat scenario in which each step opens an AppHost on a
 * user's device directory, calls named operations with map arguments and stops the host. The
 * static fields carry state between steps: the device directories, Alice's dark_id and the direct
 * conversation id. Bob writes first, Alice reads, replies and exercises the outbox, and Bob then
 * reads the quoted reply. Bob's client finally decrypts two hand-built wires and must reject each
 * with a specific error code.
 */
package su.dordevex.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import unnamed.E2eeChatClient;
import unnamed.E2eeCrypto;

/**
 * Two users register, each on a device of their own, and chat directly through E2eeChatClient;
 * each side decrypts the other's message.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@ConscryptMode(ConscryptMode.Mode.OFF)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ChatJobTest {
    static File alice, bob;
    static String aliceDarkId, chat;
    /**
     * Fixed client id of Bob's first message; later steps reuse it as the quote target and as a
     * duplicate message id.
     */
    static final String HELLO = "10000000-0000-4000-8000-000000000001";

    /**
     * Reads the messages of the shared direct chat; steps c and d rely on their order, oldest
     * first.
     */
    static List<?> messages(AppHost host) {
        return (List<?>) SignIn.ok(host, "messages", Map.of("conversation_id", chat)).get("messages");
    }

    @Test
    public void a_aliceRegisters() throws Exception {
        alice = Files.createTempDirectory("alice").toFile();
        AppHost host = SignIn.device(alice);
        Map<?, ?> profile = (Map<?, ?>) SignIn.phone(host, "+79009000101", false, "").get("profile");
        aliceDarkId = (String) profile.get("dark_id");
        host.stop();
    }

    @Test
    public void b_bobWritesToAlice() throws Exception {
        bob = Files.createTempDirectory("bob").toFile();
        AppHost host = SignIn.device(bob);
        Map<?, ?> state = SignIn.phone(host, "+79009000102", false, "");
        // Opening the direct chat by Alice's dark_id yields the conversation id that all later
        // steps share.
        chat = (String) SignIn.ok(host, "direct", Map.of("dark_id", aliceDarkId)).get("conversation_id");
        SignIn.ok(host, "send", Map.of("conversation_id", chat, "text", "hello Alice", "client_id", HELLO));
        // Every rejected send below reuses one client id: a mismatched owner gives owner_changed,
        // and whitespace-only text and 2001-character text both give invalid_message_length.
        assertEquals("owner_changed", host.call("send", Map.of("conversation_id", chat, "text", "x",
            "client_id", "10000000-0000-4000-8000-000000000009", "owner", "someone:else")).code);
        assertEquals("invalid_message_length", host.call("send", Map.of("conversation_id", chat, "text", " ",
            "client_id", "10000000-0000-4000-8000-000000000009")).code);
        assertEquals("invalid_message_length", host.call("send", Map.of("conversation_id", chat,
            "text", "x".repeat(2001), "client_id", "10000000-0000-4000-8000-000000000009")).code);
        // Takes the first chat listed at sign-in, sends "note" to it and expects that note back as
        // its first message.
        String self = (String) ((Map<?, ?>) ((List<?>) state.get("chats")).get(0)).get("conversation_id");
        SignIn.ok(host, "send", Map.of("conversation_id", self, "text", "note", "client_id",
            "10000000-0000-4000-8000-000000000002"));
        assertEquals("note", ((Map<?, ?>) ((List<?>) SignIn.ok(host, "messages", Map.of("conversation_id", self))
            .get("messages")).get(0)).get("text"));
        // The draft round trip must return exactly the text and the quote keys.
        SignIn.ok(host, "saveDraft", Map.of("conversation_id", chat, "text", "later", "quote", HELLO));
        assertEquals(Map.of("text", "later", "quote", HELLO), SignIn.ok(host, "draft", Map.of("conversation_id", chat)));
        host.stop();
    }

    @Test
    public void c_aliceReadsQuotesAndRetries() throws Exception {
        AppHost host = SignIn.device(alice);
        SignIn.ok(host, "refresh", Map.of());
        Map<?, ?> hello = (Map<?, ?>) messages(host).get(0);
        assertEquals("hello Alice", hello.get("text"));
        assertEquals(Boolean.FALSE, hello.get("outgoing"));
        // Marking the chat read must bring its unread count to zero.
        assertEquals(0L, ((Number) SignIn.ok(host, "read", Map.of("conversation_id", chat)).get("unread_count")).longValue());
        // A send whose connection fails (the phone's network drops it) stays in the outbox until retried.
        ProxySelector network = ProxySelector.getDefault();
        // Only requests for /api/chat/send are routed through a proxy at an address that does not
        // accept them; every other request keeps the default route, so the refresh and cached
        // calls still work.
        ProxySelector.setDefault(new ProxySelector() {
            @Override public List<Proxy> select(URI uri) {
                return uri.getPath().equals("/api/chat/send")
                    ? List.of(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(StandInServer.ADDRESS, 9)))
                    : network.select(uri);
            }

            // Left empty so the forced failure is not passed on to the default selector.
            @Override public void connectFailed(URI uri, SocketAddress address, IOException failure) { }
        });
        Map<String, Object> reply = new HashMap<>(Map.of("conversation_id", chat, "text", "hi Bob",
            "quote_message_id", HELLO, "client_id", "10000000-0000-4000-8000-000000000003"));
        String failed = host.call("send", reply).code;
        // Restored before the assertion, so a failing assert cannot leave sends broken for later
        // steps.
        ProxySelector.setDefault(network);
        assertEquals("operation_failed", failed);
        List<?> pending = (List<?>) SignIn.ok(host, "cached", Map.of("conversation_id", chat)).get("pending");
        assertEquals("hi Bob", ((Map<?, ?>) pending.get(0)).get("text"));
        // Retrying by the same client id must empty the pending list.
        SignIn.ok(host, "retryOutbox", Map.of("conversation_id", chat, "client_id", reply.get("client_id")));
        assertTrue(((List<?>) SignIn.ok(host, "cached", Map.of("conversation_id", chat)).get("pending")).isEmpty());
        SignIn.ok(host, "send", Map.of("conversation_id", chat, "text", "gone", "client_id",
            "10000000-0000-4000-8000-000000000004"));
        SignIn.ok(host, "deleteMessage", Map.of("conversation_id", chat, "message_id",
            "10000000-0000-4000-8000-000000000004"));
        // Expected count: "hello Alice" plus the retried "hi Bob"; "gone" was deleted by its
        // client id, which doubles as its message id.
        assertEquals(2, messages(host).size());
        host.stop();
    }

    @Test
    public void d_bobSeesTheQuotedReply() throws Exception {
        AppHost host = SignIn.device(bob);
        SignIn.ok(host, "refresh", Map.of());
        // Index 1 is Alice's reply, after Bob's own "hello Alice".
        Map<?, ?> last = (Map<?, ?>) messages(host).get(1);
        assertEquals("hi Bob", last.get("text"));
        assertEquals("hello Alice", last.get("quote"));
        assertEquals(aliceDarkId, last.get("sender"));
        // The replay guard and the key-log checkpoint, on Bob's own device and its seen messages.
        E2eeChatClient client = host.activity.deepLinkRouter;
        JSONObject me = client.deviceIdentity;
        JSONObject to = new JSONObject().put("deviceId", me.get("deviceId")).put("dhPublicJwk", me.get("dhPublicJwk"));
        JSONObject checkpoint = client.keyStore.getCheckpoint();
        // Reuses HELLO as the message id but with other text, so the client must detect a replay
        // of an id it has already seen.
        String replay = E2eeCrypto.encryptTextMessage("other text", chat, 0, HELLO, me, new JSONArray().put(to),
            checkpoint).getString("wire");
        // Copies the current key-log checkpoint but replaces its root with a different
        // 64-character value, which must yield key_log_conflict.
        String forkedLog = E2eeCrypto.encryptTextMessage("x", chat, 0, "10000000-0000-4000-8000-000000000005", me,
            new JSONArray().put(to), new JSONObject(checkpoint.toString()).put("root", "f".repeat(64))).getString("wire");
        // Each pair holds a wire and its expected error code; fail() is called inside the try, so
        // its error is also caught, and the assert then compares its code with the expected one.
        for (String[] wire : new String[][] {{replay, "replay_conflict"}, {forkedLog, "key_log_conflict"}}) {
            try {
                client.decryptMessage(wire[0], chat, 0, "", "", true);
                fail(wire[1]);
            } catch (Exception e) {
                assertEquals(wire[1], E2eeChatClient.errorCode(e));
            }
        }
        host.stop();
    }
}
