package db.statements;

import java.io.Closeable;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import query.Bindable;
import sqlite.StatementBinder;

/**
 * Holds one statement's SQL and its parameter values, with one slot per parameter. Buffers are
 * pooled so their arrays can be reused by later statements with the same or fewer parameters.
 */
public final class ParamBuffer implements Bindable, Closeable {

    // Recycled buffers keyed by their capacity.
    public static final TreeMap POOL = new TreeMap();

    public volatile String sql;
    public final int capacity;
    public int bindCount;

    public final int[] types;
    public final long[] longs;
    public final double[] doubles;
    public final String[] strings;
    public final byte[][] blobs;

    public ParamBuffer(int capacity) {
        this.capacity = capacity;
        // Slots run from 1 to capacity to match SQLite's 1-based parameter indices, so slot 0 is
        // never read. For example, capacity 3 gives arrays of length 4.
        int i = capacity + 1;
        this.types = new int[i];
        this.longs = new long[i];
        this.doubles = new double[i];
        this.strings = new String[i];
        this.blobs = new byte[i][];
    }

    /**
     * Reuses the smallest pooled buffer whose capacity is at least bindCount, and allocates a new
     * one only when none fits. A reused buffer may have spare slots, and only the first bindCount
     * of them are bound.
     */
    public static ParamBuffer obtain(String sql, int bindCount) {
        synchronized (POOL) {
            Map.Entry entry = POOL.ceilingEntry(bindCount);
            if (entry != null) {
                // Taking the buffer out of the pool while holding the lock keeps two callers from
                // getting the same buffer.
                POOL.remove(entry.getKey());
                ParamBuffer pl = (ParamBuffer) entry.getValue();
                pl.sql = sql;
                pl.bindCount = bindCount;
                return pl;
            }
        }
        ParamBuffer pl2 = new ParamBuffer(bindCount);
        pl2.sql = sql;
        pl2.bindCount = bindCount;
        return pl2;
    }

    /**
     * Binds slots 1 through bindCount using each slot's type code. Slots past bindCount are
     * skipped even if they hold values from earlier use.
     */
    @Override
    public final void bind(StatementBinder sb) {
        int i = 1;
        while (i <= this.bindCount) {
            // The type codes are 1 null, 2 long, 3 double, 4 string and 5 blob. Any other code,
            // including an unset 0, binds nothing for that slot.
            int i2 = this.types[i];
            if (i2 == 1) {
                sb.bindNull(i);
            } else if (i2 != 2) {
                if (i2 == 3) {
                    sb.bindDouble(i, this.doubles[i]);
                } else if (i2 != 4) {
                    if (i2 == 5) {
                        sb.bindBlob(i, this.blobs[i]);
                    }
                } else {
                    sb.bindString(this.strings[i], i);
                }
            } else {
                sb.bindLong(i, this.longs[i]);
            }
            i++;
        }
    }

    public final void bindLong(int i, long j) {
        this.types[i] = 2;
        this.longs[i] = j;
    }

    public final void bindNull(int i) {
        this.types[i] = 1;
    }

    /**
     * The string comes before the index here, unlike bindLong.
     */
    public final void bindString(String str, int i) {
        this.types[i] = 4;
        this.strings[i] = str;
    }

    @Override
    public final void close() {
    }

    @Override
    public final String getSql() {
        return this.sql;
    }

    // Returns this buffer to the pool; above 15 entries the largest ones are dropped until 10 remain.
    public final void recycle() {
        synchronized (POOL) {
            // The pool is keyed by capacity, so putting a buffer whose capacity is already pooled
            // replaces the pooled entry.
            POOL.put(Integer.valueOf(this.capacity), this);
            if (POOL.size() > 15) {
                // For example, 16 entries give an excess of 6, so the six largest capacities are
                // removed and 10 remain.
                int excess = POOL.size() - 10;
                Iterator iterator = POOL.descendingKeySet().iterator();
                while(true) {
                    int i = excess - 1;
                    if (excess <= 0) {
                        return;
                    }
                    iterator.next();
                    iterator.remove();
                    excess = i;
                }
            }
        }
    }
}
