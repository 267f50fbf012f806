/*
 * Binding calls for each SQLite parameter type; only bindString takes the value before the index.
 */
package sqlite;

/** Takes a statement's parameter values; indices start at 1. */
public interface StatementBinder {
    void bindNull(int index);

    void bindLong(int index, long value);

    void bindDouble(int index, double value);

    void bindString(String value, int index);

    void bindBlob(int index, byte[] value);
}
