package unnamed;

import java.io.IOException;
import java.security.GeneralSecurityException;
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
 * The account-recovery vault of the signed-in user, built on RecoveryVaults. Per user the vault
 * holds these records (keys from keyFor):
 * <ul>
 * <li>`setup`: a vault made here ({vault, identity, phrase, proof} from RecoveryVaults.createVault)
 * that waits for the user to acknowledge the phrase before it is uploaded;</li>
 * <li>`notice`: the phrase as plain text, shown until the user acknowledges it;</li>
 * <li>`identity`: the vault's own device identity (with `private`), which opens history keys
 * rewrapped to the vault;</li>
 * <li>`restore`: the phrase of a recovery sign-in, used once to open the server's vault.</li>
 * </ul>
 * The vault the server holds is kept as the active vault of activeOwner. The instance is the lock
 * for all of this.
 */
public final class RecoveryVaultStore {
    public final RecoverySettingsHolder settings;
    /** `first` is the E2eeChatClient, through which the server is reached. */
    public final DeferredProvider provider;
    public String activeOwner = "";
    public JSONObject activeVault;

    public RecoveryVaultStore(RecoverySettingsHolder settings, DeferredProvider provider) {
        this.settings = settings;
        this.provider = provider;
    }

    public static String keyFor(String kind, String userId) {
        return "native:recovery-" + kind + ":" + userId;
    }

    /** Returns the JSON record stored under the key, or null. */
    public JSONObject read(String key) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException,
            KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        String value = settings.app.store.read(key);
        return value == null ? null : new JSONObject(value);
    }

    /** The vault the server holds for the user (GET /api/e2ee/recovery-vault answers {vault}), or null. */
    public JSONObject getVault(String owner) throws IOException, GeneralSecurityException, JSONException,
            HttpStatusException {
        JSONObject response = ((E2eeChatClient) provider.first)
                .request("/api/e2ee/recovery-vault", "GET", null, new JSONObject(), true);
        return response.optJSONObject("vault");
    }

    /** Checks a vault received from the server before it is kept: valid metadata and this owner. */
    public static void cacheVault(String owner, JSONObject vault) throws GeneralSecurityException, JSONException {
        RecoveryVaults.validateVaultMeta(vault);
        if (!owner.equals(vault.getString("user_id"))) {
            SecurityErrors.report("recovery_vault_owner_mismatch");
        }
    }

    /**
     * The setup's vault is on the server: its identity is kept, its phrase stays as the notice until
     * acknowledged, and the setup is dropped.
     */
    public void saveBackup(String owner, JSONObject pendingSetup, JSONObject vault) throws IOException,
            GeneralSecurityException, JSONException {
        settings.app.store.write(keyFor("identity", owner), pendingSetup.getJSONObject("identity").toString());
        settings.app.store.write(keyFor("notice", owner), pendingSetup.getString("phrase"));
        settings.app.store.delete(keyFor("setup", owner));
    }

    /**
     * Returns the user's vault from the server and makes it the active vault. With none on the
     * server, a setup is made (once) for the user to acknowledge, and null is returned. A setup whose
     * vault already reached the server is completed, and the phrase of a recovery sign-in opens the
     * vault's identity.
     */
    public JSONObject vaultFor(String userId) throws IOException, GeneralSecurityException, JSONException,
            HttpStatusException {
        synchronized (this) {
            JSONObject current = getVault(userId);
            JSONObject pending = read(keyFor("setup", userId));
            if (current == null) {
                if (pending == null) {
                    settings.app.store.write(keyFor("setup", userId), RecoveryVaults.createVault(userId).toString());
                }
                activeOwner = userId;
                activeVault = null;
                return null;
            }
            cacheVault(userId, current);
            if (pending != null && pending.getJSONObject("vault").getString("vault_id")
                    .equals(current.getString("vault_id"))) {
                saveBackup(userId, pending, current);
            }
            String phrase = settings.app.store.read(keyFor("restore", userId));
            if (phrase != null) {
                JSONObject identity = RecoveryVaults.openVault(phrase, userId, current);
                settings.app.store.write(keyFor("identity", userId), identity.toString());
                settings.app.store.delete(keyFor("restore", userId));
            }
            activeOwner = userId;
            activeVault = current;
            return current;
        }
    }

    /** Whether the active vault belongs to the user; vaultFor sets it. */
    public boolean hasVault(String userId) {
        synchronized (this) {
            return userId.equals(activeOwner) && activeVault != null;
        }
    }
}
