/*
 * Reads history-rewrap proofs and checks them. getHistoryRewrap fetches the proof string from a
 * JSON object and accepts it only if it is empty or starts with "DARK-E2EE-REWRAP-1:".
 * getSigningKeyFromProof strips that prefix and parses the rest as JSON. It then looks up the
 * named source device in a KeyLogStore and returns that device's signing key, but only if the
 * device's user_id matches and it has no "pending" entry. Every rejection calls
 * SecurityErrors.fail and then returns null.
 */
package unnamed;

import java.io.IOException;
import java.security.GeneralSecurityException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class HistoryProofs {

    /**
     * @return "" when absent, the rewrap proof when valid, otherwise null.
     */
    public static String getHistoryRewrap(String populatedUnlockInfo, JSONObject jsonObject)
            throws GeneralSecurityException {
        // The lookup key is the given prefix followed by "history_rewrap"; for example, "abc"
        // gives "abchistory_rewrap".
        String unlock_info = populatedUnlockInfo + "history_rewrap";
        Object obj = jsonObject.opt(unlock_info);
        if (obj == null || obj == JSONObject.NULL) {
            return "";
        }
        if (!(obj instanceof String)) {
            SecurityErrors.fail("history_proof_invalid");
            return null;
        }
        String historyRewrap = (String) obj;
        // An empty string is returned unchanged, the same value the absent case returns.
        if (historyRewrap.isEmpty() || historyRewrap.startsWith("DARK-E2EE-REWRAP-1:")) {
            return historyRewrap;
        }
        SecurityErrors.fail("history_proof_invalid");
        return null;
    }

    /**
     * @return null on error. Otherwise: JSONObject
     */

    public static JSONObject getSigningKeyFromProof(
            String backendPublicKey,
            KeyLogStore keyLogStore,
            String profilePassword,
            String backendPublicSignKey) throws IOException, GeneralSecurityException, JSONException {
        // A null or empty input returns null without calling SecurityErrors.fail, unlike a wrong
        // prefix.
        if (backendPublicKey == null || backendPublicKey.isEmpty()) {
            return null;
        }
        if (!backendPublicKey.startsWith("DARK-E2EE-REWRAP-1:")) {
            SecurityErrors.fail("history_proof_invalid");
            return null;
        }
        JSONObject historyProof;
        try {
            // 19 is the length of "DARK-E2EE-REWRAP-1:", so only the JSON after the prefix is
            // parsed.
            historyProof = new JSONObject(backendPublicKey.substring(19));
        } catch (JSONException ex) {
            SecurityErrors.fail("history_proof_invalid");
            return null;
        }
        String sourceDeviceId = "";
        // A missing or non-string source_device_id leaves the id empty, so no device is looked up
        // and the check below rejects the proof.
        if (historyProof.opt("source_device_id") instanceof String) {
            sourceDeviceId = (String) historyProof.opt("source_device_id");
        }
        JSONObject trustedDevice = null;
        if (!sourceDeviceId.isEmpty()) {
            trustedDevice = keyLogStore.getDevice(profilePassword, sourceDeviceId);
        }
        // optString yields "" when user_id is missing. The presence of a "pending" key rejects the
        // device whatever its value.
        if (trustedDevice == null || !backendPublicSignKey.equals(trustedDevice.optString("user_id")) || trustedDevice.has("pending")) {
            SecurityErrors.fail("history_proof_invalid");
            return null;
        }
        // getJSONObject throws JSONException if signing_key is missing or is not an object.
        return trustedDevice.getJSONObject("signing_key");
    }

}
