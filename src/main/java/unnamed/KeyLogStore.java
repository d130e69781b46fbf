package unnamed;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The E2EE key-log state kept in the vault: the checkpoint of the server's append-only key log
 * (`db:meta:key-log-checkpoint`), other meta records such as the replay markers
 * (`db:seen:<sender>:<message>`), and the devices pinned per chat (`db:contacts:<chat>:<device>`).
 */
public final class KeyLogStore {
    /** The checkpoint of a client that has seen no key-log entry yet. */
    public static final String GENESIS_ROOT = "0000000000000000000000000000000000000000000000000000000000000000";
    public final AppSettingsHolder holder;

    public KeyLogStore(AppSettingsHolder holder) {
        this.holder = holder;
    }

    /** Returns {size, root}: the last checkpoint written with putMeta, or size 0 and the genesis root. */
    public JSONObject getCheckpoint() throws IOException, InvalidAlgorithmParameterException, InvalidKeyException,
            KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        JSONObject checkpoint = readMeta("db:meta:key-log-checkpoint");
        if (checkpoint == null) {
            return new JSONObject().put("size", 0L).put("root", GENESIS_ROOT);
        }
        return new JSONObject().put("size", checkpoint.getLong("size")).put("root", checkpoint.getString("root"));
    }

    public void putMeta(String key, String json) throws IOException, InvalidKeyException, KeyStoreException,
            NoSuchAlgorithmException, UnrecoverableKeyException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException, JSONException {
        holder.app.store.write(key, json);
    }

    /** Returns the record stored under the key, or null. */
    public JSONObject readMeta(String key) throws IOException, InvalidAlgorithmParameterException,
            InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        String value = holder.app.store.read(key);
        return value == null ? null : new JSONObject(value);
    }

    /**
     * Pins a device of the chat as the context lists it ({crypto_device_id, user_id, signing_key,
     * agreement_key}). A device first seen is pinned as is. When the keys or the owner of a pinned
     * device differ, the pinned keys stay and the record is marked `pending`, which stops messages
     * and proofs from that device. `verified` is set once the device is listed among the
     * verification devices, and kept afterwards.
     */
    public synchronized void pinDevice(String chatId, JSONObject device, boolean verification)
            throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException,
            NoSuchAlgorithmException, UnrecoverableKeyException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException, JSONException {
        String cryptoId = device.getString("crypto_device_id");
        JSONObject pinned = getDevice(chatId, cryptoId);
        JSONObject record;
        if (pinned == null) {
            record = new JSONObject().put("crypto_device_id", cryptoId).put("user_id", device.getString("user_id"))
                    .put("signing_key", device.getJSONObject("signing_key"))
                    .put("agreement_key", device.getJSONObject("agreement_key"));
        } else {
            record = E2eeCrypto.copyJson(pinned);
            if (!pinned.getString("user_id").equals(device.getString("user_id"))
                    || !E2eeCrypto.canonicalJson(pinned.getJSONObject("signing_key"))
                    .equals(E2eeCrypto.canonicalJson(device.getJSONObject("signing_key")))
                    || !E2eeCrypto.canonicalJson(pinned.getJSONObject("agreement_key"))
                    .equals(E2eeCrypto.canonicalJson(device.getJSONObject("agreement_key")))) {
                record.put("pending", true);
            }
        }
        if (verification) {
            record.put("verified", true);
        }
        if (pinned == null || !E2eeCrypto.canonicalJson(record).equals(E2eeCrypto.canonicalJson(pinned))) {
            holder.app.store.write(deviceKey(chatId, cryptoId), record.toString());
        }
    }

    /** Returns the pinned record of a chat's device, or null when the device was never pinned there. */
    public JSONObject getDevice(String chatId, String cryptoId) throws IOException, InvalidAlgorithmParameterException,
            InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        String value = holder.app.store.read(deviceKey(chatId, cryptoId));
        return value == null ? null : new JSONObject(value);
    }

    public static String deviceKey(String chatId, String cryptoId) {
        return "db:contacts:" + chatId + ":" + cryptoId;
    }
}
