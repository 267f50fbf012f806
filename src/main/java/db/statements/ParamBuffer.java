/*
 * Records SQL parameters by index as a type code plus a value in parallel arrays, then replays
 * them into a StatementBinder through bind. Buffers are reused through a static pool keyed by
 * capacity: obtain takes the smallest pooled buffer that is big enough, or allocates a new one,
 * and recycle puts one back and trims the pool.
 */
package db.statements;

import java.io.Closeable;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import query.Bindable;
import sqlite.StatementBinder;

public final class ParamBuffer implements Bindable, Closeable {

    // Recycled buffers keyed by their capacity.
    public static final TreeMap POOL = new TreeMap();

    public volatile String sql;
    public final int capacity;
    public int bindCount;

    /**
     * Slots run from 1 to capacity to match one-based parameter indexes, which is why each array
     * has capacity + 1 entries and slot 0 is unused.
     */
    public final int[] types;
    public final long[] longs;
    public final double[] doubles;
    public final String[] strings;
    public final byte[][] blobs;

    public ParamBuffer(int capacity) {
        this.capacity = capacity;
        int length = capacity + 1;
        this.types = new int[length];
        this.longs = new long[length];
        this.doubles = new double[length];
        this.strings = new String[length];
        this.blobs = new byte[length][];
    }

    public static ParamBuffer obtain(String sql, int bindCount) {
        synchronized (POOL) {
            // ceilingEntry picks the smallest capacity at or above the request. For example, with
            // pooled capacities 5 and 12 and a bindCount of 7, the 12 buffer is removed and
            // reused, and bind walks only slots 1 to 7.
            Map.Entry entry = POOL.ceilingEntry(bindCount);
            if (entry != null) {
                POOL.remove(entry.getKey());
                ParamBuffer buffer = (ParamBuffer) entry.getValue();
                buffer.sql = sql;
                buffer.bindCount = bindCount;
                return buffer;
            }
        }
        ParamBuffer buffer = new ParamBuffer(bindCount);
        buffer.sql = sql;
        buffer.bindCount = bindCount;
        return buffer;
    }

    @Override
    public final void bind(StatementBinder binder) {
        // The type codes are set by bindNull (1), bindLong (2) and bindString (4). Codes 3 and 5
        // bind doubles and blobs, and any other code, including the 0 of a slot never set, binds
        // nothing at that index.
        int index = 1;
        while (index <= this.bindCount) {
            int type = this.types[index];
            if (type == 1) {
                binder.bindNull(index);
            } else if (type != 2) {
                if (type == 3) {
                    binder.bindDouble(index, this.doubles[index]);
                } else if (type != 4) {
                    if (type == 5) {
                        binder.bindBlob(index, this.blobs[index]);
                    }
                } else {
                    binder.bindString(this.strings[index], index);
                }
            } else {
                binder.bindLong(index, this.longs[index]);
            }
            index++;
        }
    }

    public final void bindLong(int index, long value) {
        this.types[index] = 2;
        this.longs[index] = value;
    }

    public final void bindNull(int index) {
        this.types[index] = 1;
    }

    public final void bindString(String value, int index) {
        this.types[index] = 4;
        this.strings[index] = value;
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
            // Putting a buffer under an existing capacity key replaces the buffer already pooled
            // there.
            POOL.put(Integer.valueOf(this.capacity), this);
            if (POOL.size() > 15) {
                // The largest capacities are dropped first. For example, 16 pooled entries give an
                // excess of 6, and six removals from the descending key set leave 10.
                int excess = POOL.size() - 10;
                Iterator iterator = POOL.descendingKeySet().iterator();
                while(true) {
                    int remaining = excess - 1;
                    if (excess <= 0) {
                        return;
                    }
                    iterator.next();
                    iterator.remove();
                    excess = remaining;
                }
            }
        }
    }
}
