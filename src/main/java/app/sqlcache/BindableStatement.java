/*
 * Records a SQL string with its bound arguments so they can be replayed onto another binder later.
 * Instances are pooled by capacity so their arrays are reused. obtain takes the smallest pooled
 * statement whose capacity is at least the requested one, or allocates a new one; release returns
 * it to the pool and trims the pool. Bind calls record a type code and value per 1-based index,
 * and bindTo replays indices 1 to argCount in order.
 */
package app.sqlcache;

import app.db.query.SqlBinder;
import app.db.query.SqlProgram;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class BindableStatement implements SqlProgram, SqlBinder {
    private volatile String sql;
    /**
     * Size the arrays were built for, and this statement's key in the pool.
     */
    final int capacity;
    /**
     * How many indices bindTo replays; init sets it to the requested capacity.
     */
    int argCount;

    final long[] longValues;
    final double[] doubleValues;
    final String[] stringValues;
    final byte[][] blobValues;
    // Bind type per argument: 1 null, 2 long, 3 double, 4 string, 5 blob
    private final int[] bindTypes;

    // Pool of reusable statements, keyed by capacity
    static final TreeMap<Integer, BindableStatement> statementCache = new TreeMap<>();

    private BindableStatement(int capacity) {
        this.capacity = capacity;
        // The arrays get capacity + 1 slots because bind indices start at 1; slot 0 stays unused.
        int size = capacity + 1;

        this.bindTypes = new int[size];
        this.longValues = new long[size];
        this.doubleValues = new double[size];
        this.stringValues = new String[size];
        this.blobValues = new byte[size][];
    }

    public static BindableStatement obtain(String sql, int capacity) {

        synchronized (statementCache) {
            Map.Entry<Integer, BindableStatement> e
                    = statementCache.ceilingEntry(capacity);
            if (e != null) {
                // Removed from the pool before reuse, so no other caller is handed the same
                // instance.
                statementCache.remove(e.getKey());
                BindableStatement bindableStatement = e.getValue();
                bindableStatement.init(sql, capacity);
                return bindableStatement;
            }
        }

        // The pool held nothing large enough, so a new statement is allocated outside the lock.
        BindableStatement b
                = new BindableStatement(capacity);
        b.init(sql, capacity);
        return b;
    }

    // Once the pool holds more than 15 entries, drop the largest ones until 10 remain
    private static void trimCache() {

        if (statementCache.size() > 15) {

            // Example: with 18 pooled entries, the 8 largest keys are removed, leaving 10.
            int cleanupCapacity = statementCache.size() - 10;

            var keys = statementCache.descendingKeySet();
            Iterator<Integer> iterator = keys.iterator();

            while (cleanupCapacity-- > 0) {
                iterator.next();
                iterator.remove();
            }
        }
    }

    /**
     * Only the SQL and the count change. The bind types and values from earlier use stay in the
     * arrays, and bindTo replays whatever each index holds.
     */
    void init(String s, int newArgCount) {
        sql = s;
        argCount = newArgCount;
    }

    public void release() {
        synchronized (statementCache) {
            // The map keeps one statement per capacity, so releasing a second statement of the
            // same capacity replaces the first one in the pool.
            statementCache.put(capacity, this);
            trimCache();
        }
    }
    /**
     * close does nothing; the statement goes back to the pool through release instead.
     */
    @Override
    public void close() {}

    @Override
    public void bindString(int index, String value) {
        bindTypes[index] = 4;
        stringValues[index] = value;
    }

    @Override
    public String getSql() {
        return sql;
    }

    @Override
    public void bindNull(int index) {
        // Only the type code changes. A value stored under an earlier type stays in its array, and
        // bindTo ignores it.
        bindTypes[index] = 1;
    }
    @Override
    public void bindDouble(int index, double value) {
        bindTypes[index] = 3;
        doubleValues[index] = value;
    }

    @Override
    public void bindTo(SqlBinder binder) {
        for (int i = 1; i <= argCount; i++) {
            // Type 0, an index never bound since allocation, falls to the default branch and binds
            // nothing.
            final int type = bindTypes[i];
            switch (type) {
                case 5: {
                    binder.bindBlob(i, blobValues[i]);
                    break;
                }
                case 4: {
                    binder.bindString(i, stringValues[i]);
                    break;
                }
                case 2: {
                    binder.bindLong(i, longValues[i]);
                    break;
                }
                case 3: {
                    binder.bindDouble(i, doubleValues[i]);
                    break;
                }
                case 1: {
                    binder.bindNull(i);
                    break;
                }
                default: {
                }
            }
        }
    }

    @Override
    public void bindLong(int index, long value) {
        bindTypes[index] = 2;
        longValues[index] = value;
    }

    @Override
    public void bindBlob(int index, byte[] value) {
        bindTypes[index] = 5;
        blobValues[index] = value;
    }
}
