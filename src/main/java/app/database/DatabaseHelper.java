package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * The one database of saved locations. Callers create the tables they use.
 */
public final class DatabaseHelper {

    public static SQLiteDatabase getDatabase(Context context) {
        return context.openOrCreateDatabase("locations.db", Context.MODE_PRIVATE, null);
    }
}
