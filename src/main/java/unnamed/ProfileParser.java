package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a sign-in answer (device pairing claim, call verification) into the result handed to the
 * UI, shaped like the authenticated "start" state: {authenticated, profile, owner}. The profile
 * carries user_id and device_id; the device key never enters the result. A result parses to an
 * equal result.
 */
public final class ProfileParser {
    private ProfileParser() {}

    public static JSONObject parse(JSONObject account) throws JSONException {
        JSONObject source = account.optJSONObject("profile");
        JSONObject profile = source == null ? new JSONObject() : E2eeCrypto.copyJson(source);
        String userId = account.has("user_id") ? account.getString("user_id") : profile.getString("user_id");
        String deviceId = account.has("device_id") ? account.getString("device_id") : profile.getString("device_id");
        profile.put("user_id", userId).put("device_id", deviceId);
        return new JSONObject()
                .put("authenticated", true)
                .put("profile", profile)
                .put("owner", userId + ":" + deviceId);
    }
}
