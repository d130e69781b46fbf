/*
 * Unit checks of E2eeCrypto, HistoryProofs and RecoveryVaults with no app or server. Messages are
 * signed and encrypted to listed recipients, a rewrap proof gives another device the history key,
 * and a recovery vault opens only with its phrase and its user id. Expected failures are compared
 * by E2eeChatClient.errorCode.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** The rules the chat jobs rest on: signed messages, rewrap proofs, the recovery vault. */
public class E2eeRulesTest {
    /**
     * Used as the chat id, and in the vault test as a user id that does not own the vault.
     */
    static final String CHAT = "40000000-0000-4000-8000-000000000000";

    interface Step { void run() throws Exception; }

    /**
     * A step that returns normally fails the test; the AssertionError from fail is not an
     * Exception, so the catch does not swallow it.
     */
    static void fails(String code, Step step) {
        try {
            step.run();
            fail("expected " + code);
        } catch (Exception e) {
            assertEquals(code, E2eeChatClient.errorCode(e));
        }
    }

    /**
     * Keeps only deviceId and dhPublicJwk from a device's key set.
     */
    static JSONObject recipient(JSONObject device) throws Exception {
        return new JSONObject().put("deviceId", device.get("deviceId")).put("dhPublicJwk", device.get("dhPublicJwk"));
    }

    @Test
    public void signaturesAndRewrapProofsGuardMessages() throws Exception {
        JSONObject alice = E2eeCrypto.generateDeviceKeys(), bob = E2eeCrypto.generateDeviceKeys();
        JSONObject bobsNewDevice = E2eeCrypto.generateDeviceKeys();
        // An empty key log: size 0 and a root of 64 zeros.
        JSONObject log = new JSONObject().put("size", 0).put("root", "0".repeat(64));
        // Encrypted to Alice and Bob only; bobsNewDevice is not a recipient.
        String wire = E2eeCrypto.encryptTextMessage("hi", CHAT, 0, "40000000-0000-4000-8000-000000000001", alice,
            new JSONArray().put(recipient(alice)).put(recipient(bob)), log).getString("wire");
        JSONObject aliceKey = alice.getJSONObject("signPublicJwk"), bobKey = bob.getJSONObject("signPublicJwk");
        assertEquals("hi", E2eeCrypto.decryptTextMessage(wire, CHAT, 0, bob, aliceKey, "", null).getString("text"));
        // Checking with Bob's signing key instead of the sender's must fail.
        fails("signature_invalid", () -> E2eeCrypto.decryptTextMessage(wire, CHAT, 0, bob, bobKey, "", null));
        // Adding a field to the signed content breaks the signature.
        String forged = wire.replace("\"epoch\":0", "\"epoch\":0,\"extra\":1");
        fails("signature_invalid", () -> E2eeCrypto.decryptTextMessage(forged, CHAT, 0, bob, aliceKey, "", null));
        // A device outside the recipient list has no history key until a rewrap proof is supplied.
        fails("history_key_pending", () -> E2eeCrypto.decryptTextMessage(wire, CHAT, 0, bobsNewDevice, aliceKey, "", null));

        // Bob rewraps the message's history key for his new device, signing the proof with his own
        // keys (the last argument).
        String proof = E2eeCrypto.rewrapHistoryKey(wire, CHAT, 0, bob, aliceKey, recipient(bobsNewDevice), "", null, bob);
        // With an empty first argument the proof is taken from the message's history_rewrap field.
        assertEquals(proof, HistoryProofs.getHistoryRewrap("", new JSONObject().put("history_rewrap", proof)));
        assertEquals("hi", E2eeCrypto.decryptTextMessage(wire, CHAT, 0, bobsNewDevice, aliceKey, proof, bobKey)
            .getString("text"));
        // The proof must be checked against Bob's signing key, the signer, not Alice's.
        fails("signature_invalid", () -> E2eeCrypto.decryptTextMessage(wire, CHAT, 0, bobsNewDevice, aliceKey, proof, aliceKey));
        String otherDevice = E2eeCrypto.rewrapHistoryKey(wire, CHAT, 0, bob, aliceKey, recipient(alice), "", null, bob);
        // A proof rewrapped for Alice's device cannot open the message on Bob's new device.
        fails("history_proof_invalid", () -> E2eeCrypto.decryptTextMessage(wire, CHAT, 0, bobsNewDevice, aliceKey, otherDevice, bobKey));
    }

    @Test
    public void theVaultOpensOnlyWithItsPhraseForItsUser() throws Exception {
        String user = "40000000-0000-4000-8000-000000000002";
        JSONObject setup = RecoveryVaults.createVault(user);
        JSONObject vault = setup.getJSONObject("vault");
        // The phrase is accepted lowercased and padded with spaces.
        JSONObject identity = RecoveryVaults.openVault(" " + setup.getString("phrase").toLowerCase() + " ", user, vault);
        assertEquals(vault.getString("crypto_device_id"), identity.getString("deviceId"));
        // The right phrase with another user id is refused.
        fails("recovery_vault_owner_mismatch", () -> RecoveryVaults.openVault(setup.getString("phrase"), CHAT, vault));
        String wrong = "DARK1 AAAAA AAAAA AAAAA AAAAA AAAAA AAAAA AA";
        // A well-formed but wrong phrase fails at decryption rather than at parsing.
        fails("cipher_auth_failed", () -> RecoveryVaults.openVault(wrong, user, vault));
    }
}
