package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * The one database of saved locations, opened once and shared by every screen. Callers create the
 * tables they use.
 */
public final class DatabaseHelper {
    private static SQLiteDatabase database;

    public static synchronized SQLiteDatabase getDatabase(Context context) {
        String path = context.getDatabasePath("locations.db").getPath();
        if (database == null || !database.isOpen() || !database.getPath().equals(path)) {
            database = context.openOrCreateDatabase("locations.db", Context.MODE_PRIVATE, null);
        }
        return database;
    }
}
