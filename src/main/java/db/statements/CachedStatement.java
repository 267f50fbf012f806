/*
 * Gives each subclass one lazily compiled statement for its SQL, handed to a single holder at a
 * time through the inUse flag. A caller that finds the shared statement claimed gets a newly
 * compiled one instead. The holder has to pass the shared statement to release afterwards, or
 * later acquires keep compiling new ones.
 */
package db.statements;

import java.util.concurrent.atomic.AtomicBoolean;

import sqlite.SqlStatement;
import sqlite.SqliteConnection;

public abstract class CachedStatement {

    public final Database database;
    public final AtomicBoolean inUse = new AtomicBoolean(false);
    public volatile SqlStatement statement;

    public abstract String getSql();

    public CachedStatement(Database database) {
        this.database = database;
    }

    public final SqlStatement acquire() {
        this.database.checkAccess();
        // The compare-and-set lets only one caller claim the shared statement, even when several
        // threads call acquire at once.
        if (this.inUse.compareAndSet(false, true)) {
            if (this.statement == null) {
                String sql = getSql();
                Database db = this.database;
                db.checkAccess();
                db.checkOpen();
                SqliteConnection connection = db.helper.getConnection();
                this.statement = new SqlStatement(connection.database.compileStatement(sql));
            }
            return this.statement;
        }
        // The shared statement is busy, so a separate one is compiled.
        String sql = getSql();
        Database db = this.database;
        db.checkAccess();
        db.checkOpen();
        SqliteConnection connection = db.helper.getConnection();
        return new SqlStatement(connection.database.compileStatement(sql));
    }

    public final void release(SqlStatement sqlStatement) {
        // The identity check leaves the flag alone when a separately compiled statement is
        // released, so only the holder of the shared one can clear it.
        if (sqlStatement == this.statement) {
            this.inUse.set(false);
        }
    }
}
