package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** The server's wire form of an E2EE device identity. */
public final class DeviceIdentityCodec {
    private DeviceIdentityCodec() {}

    /**
     * The registration sent to the server: the crypto device id and the public signing and
     * agreement JWKs. The private keys of the identity never enter it.
     */
    public static JSONObject toRegistration(JSONObject identity) throws JSONException {
        return new JSONObject()
                .put("crypto_device_id", identity.getString("deviceId"))
                .put("signing_key", identity.getJSONObject("signPublicJwk"))
                .put("agreement_key", identity.getJSONObject("dhPublicJwk"));
    }

    /** The crypto device id registered for a device-list entry, or "" when none is. */
    public static String extractDeviceId(JSONObject device) {
        return device.isNull("e2ee_crypto_device_id") ? "" : device.optString("e2ee_crypto_device_id");
    }
}
