/*
 * Stores JSON records in one SQLite table keyed by owner, kind and id, keeping each body only in
 * the sealed form returned by the KeystoreVault. putRecord serializes the JSON, seals it with
 * encryptCache under the key from buildRecordKey and upserts the row. getRecord reads the row by
 * the same three columns, opens it with decryptCache under the same composed key and parses it
 * back. Both methods are synchronized on the helper, so they run one at a time.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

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

import su.dordevex.messenger.DarkApplication;

/** SQLite cache whose record bodies are stored sealed. */
public final class CacheDatabase extends SQLiteOpenHelper {
    public final KeystoreVault cipher;

    public CacheDatabase(DarkApplication context, KeystoreVault cipher) {
        super(context, "dark-flutter-cache.db", null, 1);
        this.cipher = cipher;
        setWriteAheadLoggingEnabled(true);
    }

    /**
     * Joins the parts with colons, so owner "u1", kind "chat" and id "7" give "u1:chat:7". An
     * empty owner goes to StorageErrors.fail instead, and null is returned only if that call comes
     * back.
     */
    public static String buildRecordKey(String owner, String kind, String id) {
        if(!owner.isEmpty()){
            return owner + ':' + kind + ':' + id;
        }
        StorageErrors.fail("authenticated_owner_required");
        return null;
    }

    public synchronized JSONObject getRecord(String owner, String kind, String id)
            throws InvalidAlgorithmParameterException, InvalidKeyException,
            KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        Cursor cursor = getReadableDatabase().query("records", new String[]{"sealed"}, "owner=? AND kind=? AND id=?", new String[]{owner, kind, id}, null, null, null);
        JSONObject record;
        try {
            // With no matching row, moveToFirst is false and the result is null. The primary key
            // allows at most one match.
            record = cursor.moveToFirst()
                    ? new JSONObject(cipher.decryptCache(buildRecordKey(owner, kind, id), cursor.getString(0)))
                    : null;
        } catch (Throwable failure) {
            // On any failure the cursor is still closed. A close error is attached as suppressed,
            // so the original failure is the one that propagates.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Throwable closeError) {
                    failure.addSuppressed(closeError);
                }
            }
            throw failure;
        }
        cursor.close();
        return record;
    }

    public synchronized void putRecord(String owner, String kind, String id, JSONObject value) throws InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        ContentValues values = new ContentValues();
        values.put("owner", owner);
        values.put("kind", kind);
        values.put("id", id);
        values.put("sealed", cipher.encryptCache(buildRecordKey(owner, kind, id), value.toString()));
        values.put("updated", System.currentTimeMillis());
        // Conflict strategy 5 is SQLiteDatabase.CONFLICT_REPLACE, so a second put for the same
        // owner, kind and id replaces the row and its updated time.
        getWritableDatabase().insertWithOnConflict("records", null, values, 5);
    }

    @Override // SQLiteOpenHelper
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE records(owner TEXT NOT NULL, kind TEXT NOT NULL, id TEXT NOT NULL, sealed TEXT NOT NULL, updated INTEGER NOT NULL, PRIMARY KEY(owner,kind,id))");
    }

    @Override // SQLiteOpenHelper
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Raising the version passed to the constructor makes every existing database fail to open
        // with this exception.
        throw new IllegalStateException("unsupported_cache_upgrade");
    }
}
