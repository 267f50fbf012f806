/*
 * Adapts an Android SQLiteStatement to StatementBinder: each bind call goes straight to the
 * wrapped statement with the same index and value.
 */
package sqlite;

import android.database.sqlite.SQLiteStatement;

/** A compiled SQLite statement; its parameters are bound through StatementBinder. */
public class SqlStatement implements StatementBinder {
    public final SQLiteStatement delegate;

    public SqlStatement(SQLiteStatement delegate) {
        this.delegate = delegate;
    }

    @Override
    public void bindNull(int index) {
        delegate.bindNull(index);
    }

    @Override
    public void bindLong(int index, long value) {
        delegate.bindLong(index, value);
    }

    @Override
    public void bindDouble(int index, double value) {
        delegate.bindDouble(index, value);
    }

    @Override
    public void bindString(String value, int index) {
        // The interface takes the value first; here it is swapped into SQLiteStatement's
        // index-first order.
        delegate.bindString(index, value);
    }

    @Override
    public void bindBlob(int index, byte[] value) {
        delegate.bindBlob(index, value);
    }
}
