/*
 * Holds the one SQLiteDatabase it was built with, in a final field that is never reassigned.
 */
package sqlite;

import android.database.sqlite.SQLiteDatabase;

/** A connection to an open SQLite database, on which statements are compiled. */
public class SqliteConnection {
    public final SQLiteDatabase database;

    public SqliteConnection(SQLiteDatabase database) {
        this.database = database;
    }
}
