// Stand-in for Firebase transport-runtime's SQLiteEventStore: only the members this project calls.
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public class EventStore {
    public SQLiteDatabase getDatabase() {
        return null;
    }

    public Object inTransaction(PersistTask task) {
        return null;
    }
}
