/*
 * Wraps an SQLite database in a Helper built once in the constructor, so every caller shares one
 * connection. It also offers two guards that a caller runs before compiling a statement: not on
 * the main thread, and only while the database is open.
 */
package db.statements;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import sqlite.SqliteConnection;

/**
 * An open SQLite database as CachedStatement uses it: its helper hands out the connection, and the
 * checks run before a statement is compiled.
 */
public class Database {
    public final Helper helper;

    public Database(SQLiteDatabase database) {
        this.helper = new Helper(new SqliteConnection(database));
    }

    /** Statements may block, so they are not compiled on the main thread. */
    public void checkAccess() {
        // Compares the calling thread with the main looper's thread, so a background thread always
        // passes whatever its own looper.
        if (Looper.getMainLooper().isCurrentThread()) {
            throw new IllegalStateException("Cannot access the database on the main thread");
        }
    }

    /** A closed database compiles nothing. */
    public void checkOpen() {
        // Goes through the helper's connection, so it checks the same SQLiteDatabase that
        // statements are compiled on.
        if (!helper.getConnection().database.isOpen()) {
            throw new IllegalStateException("The database is closed");
        }
    }

    /** Hands out the database's connection. */
    public static final class Helper {
        private final SqliteConnection connection;

        Helper(SqliteConnection connection) {
            this.connection = connection;
        }

        public SqliteConnection getConnection() {
            return connection;
        }
    }
}
