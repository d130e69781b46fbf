/*
 * Covers a group, profile data and avatars with two users, each in their own folder; the tests run
 * in name order and share ids through static fields. a_ registers bob. b_ has alice create a
 * group, invite bob, post one message, set a profile with the PNG avatar and fill several cached
 * views. It also checks that bad targets are refused. c_ has bob read the group message and fetch
 * alice's avatar, while the avatar cache must evict by least recent use once it is full.
 */
package su.dordevex.messenger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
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

/** A group, its members and a message each member reads; then profiles and avatars. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@ConscryptMode(ConscryptMode.Mode.OFF)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GroupProfileJobTest {
    /**
     * Base64 avatar image that b_ uploads, and that c_ expects back byte for byte, both as text
     * and decoded from the cache.
     */
    static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";
    /**
     * Device folders that later tests reopen to stay signed in.
     */
    static File alice, bob;
    static String aliceId, bobId, group;

    /**
     * Pulls user_id out of the profile map inside a sign-in or refresh result.
     */
    static String userId(Map<?, ?> state) {
        return (String) ((Map<?, ?>) state.get("profile")).get("user_id");
    }

    @Test
    public void a_bobRegisters() throws Exception {
        bob = Files.createTempDirectory("bob").toFile();
        AppHost host = SignIn.device(bob);
        bobId = userId(SignIn.phone(host, "+79009000202", false, ""));
        host.stop();
    }

    @Test
    public void b_aliceMakesAGroupAndHerProfile() throws Exception {
        alice = Files.createTempDirectory("alice").toFile();
        AppHost host = SignIn.device(alice);
        aliceId = userId(SignIn.phone(host, "+79009000201", false, ""));
        // Only the conversation id is kept; it is later used for the invite, the members list and
        // bob's read.
        group = (String) SignIn.ok(host, "groupCreate", Map.of("data", Map.of("title", "Team"))).get("conversation_id");
        SignIn.ok(host, "groupInvite", Map.of("data", Map.of("conversation_id", group, "user_ids", List.of(bobId))));
        // Two members: the creator and the one invited user.
        assertEquals(2, ((List<?>) SignIn.ok(host, "members", Map.of("conversation_id", group)).get("members")).size());
        // A fixed client_id in UUID form travels with the message.
        SignIn.ok(host, "send", Map.of("conversation_id", group, "text", "hello team",
            "client_id", "20000000-0000-4000-8000-000000000001"));

        Map<?, ?> me = (Map<?, ?>) SignIn.ok(host, "profileUpdate",
            Map.of("data", Map.of("display_name", "Alice", "avatar", PNG))).get("profile");
        // The first avatar upload gives version 1, and c_ asks for exactly that version.
        assertEquals(1, ((Number) me.get("avatar_version")).intValue());
        SignIn.ok(host, "privateName", Map.of("user_id", bobId, "private_name", "Bobby"));
        assertEquals("Bobby", SignIn.ok(host, "userProfile", Map.of("user_id", bobId)).get("private_name"));
        assertEquals(Map.of("enabled", true), SignIn.ok(host, "notificationSettings",
            Map.of("data", Map.of("enabled", true))).get("push_settings"));
        SignIn.ok(host, "devices", Map.of());
        SignIn.ok(host, "security", Map.of("conversation_id", group));
        // Each view loaded just above must now be readable through cachedView. The devices view is
        // stored under the key "list" rather than an id.
        for (String[] view : new String[][] {{"userProfile", bobId}, {"members", group}, {"devices", "list"},
                {"security", group}}) {
            assertNotNull(view[0], SignIn.ok(host, "cachedView", Map.of("resource", view[0], "key", view[1])).get("data"));
        }
        // "bob" is not a real user id, so the profile lookup is refused.
        assertEquals("profile_target_required", host.call("userProfile", Map.of("user_id", "bob")).code);
        // "chats" is not one of the resources cachedView accepts.
        assertEquals("cache_resource_invalid", host.call("cachedView", Map.of("resource", "chats", "key", "list")).code);
        // For devices, a user id as the key is refused; only "list" worked above.
        assertEquals("cache_target_invalid", host.call("cachedView", Map.of("resource", "devices", "key", bobId)).code);
        host.stop();
    }

    @Test
    public void c_bobReadsTheGroupAndAlicesAvatar() throws Exception {
        AppHost host = SignIn.device(bob);
        // A refresh on the reopened folder gives the owner that the avatar request needs.
        String owner = (String) SignIn.ok(host, "refresh", Map.of()).get("owner");
        Map<?, ?> message = (Map<?, ?>) ((List<?>) SignIn.ok(host, "messages", Map.of("conversation_id", group))
            .get("messages")).get(0);
        // The sender is shown by alice's display name, set after the message was sent.
        assertEquals(List.of("hello team", "Alice"), List.of(message.get("text"), message.get("sender")));
        // Version 1 matches the avatar_version returned in b_.
        Map<String, Object> ask = Map.of("owner", owner, "target_id", aliceId, "kind", "user", "version", 1);
        // Over the cache's 64 MiB, the least recently used entry goes first, not the smallest.
        File older = new File(host.activity.getNoBackupFilesDir(), "avatars-v1/" + "a".repeat(64) + ".sealed");
        File newer = new File(older.getParent(), "b".repeat(64) + ".sealed");
        try (RandomAccessFile a = new RandomAccessFile(older, "rw"); RandomAccessFile b = new RandomAccessFile(newer, "rw")) {
            // Together these are 70 MiB, already over the 64 MiB cap before the avatar is stored.
            a.setLength(40 << 20);
            b.setLength(30 << 20);
        }
        // The older file is two hours old and the newer one hour old. The older file is also the
        // larger, so evicting by size would have removed the other one.
        older.setLastModified(System.currentTimeMillis() - 7_200_000);
        newer.setLastModified(System.currentTimeMillis() - 3_600_000);
        assertEquals(PNG, SignIn.ok(host, "avatar", ask).get("bytes"));
        // Only the older entry is evicted; the remaining 30 MiB leaves room for the new avatar.
        assertEquals(List.of(false, true), List.of(older.exists(), newer.exists()));
        // The cache holds the decoded image bytes under owner, kind, target id and version.
        assertArrayEquals(Base64.getDecoder().decode(PNG),
            host.activity.app.avatarCache.readCachedBytes(owner, "user", aliceId, 1));
        // A repeat request returns the same avatar text.
        assertEquals(PNG, SignIn.ok(host, "avatar", ask).get("bytes"));
        // A target id that is not a real user id is refused.
        assertEquals("avatar_target_invalid", host.call("avatar", Map.of("owner", owner, "target_id", "alice")).code);
        host.stop();
    }
}
