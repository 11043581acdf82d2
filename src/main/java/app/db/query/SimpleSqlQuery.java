/*
 * Holds an SQL string and an optional argument array. When asked to bind, it pushes each argument
 * into an SqlBinder, choosing the binder method that matches the argument's runtime type. Both
 * values are stored as given and never changed afterwards.
 */
package app.db.query;

public final class SimpleSqlQuery implements SqlProgram {

    private final String sql;

    private final Object[] bindArgs;

    public SimpleSqlQuery(String sql) {
        this(sql, null);
    }

    public SimpleSqlQuery(String sql, Object[] bindArgs) {
        this.sql = sql;
        this.bindArgs = bindArgs;
    }

    /**
     * The binder call is chosen in instanceof order. Float and Double go to bindDouble. Long,
     * Integer, Short, Byte and Boolean go to bindLong, with true as 1 and false as 0. String and
     * byte[] get their own calls, null becomes bindNull, and any other type throws
     * IllegalArgumentException.
     */
    private static void bindArgument(SqlBinder binder, int index, Object arg) {
        if (arg == null) {
            binder.bindNull(index);
        } else if (arg instanceof byte[]) {
            binder.bindBlob(index, (byte[]) arg);
        } else if (arg instanceof Float) {
            binder.bindDouble(index, (Float) arg);
        } else if (arg instanceof Double) {
            binder.bindDouble(index, (Double) arg);
        } else if (arg instanceof Long) {
            binder.bindLong(index, (Long) arg);
        } else if (arg instanceof Integer) {
            binder.bindLong(index, (Integer) arg);
        } else if (arg instanceof Short) {
            binder.bindLong(index, (Short) arg);
        } else if (arg instanceof Byte) {
            binder.bindLong(index, (Byte) arg);
        } else if (arg instanceof String) {
            binder.bindString(index, (String) arg);
        } else if (arg instanceof Boolean) {
            final boolean value = (boolean) arg;
            binder.bindLong(index, (value) ? 1 : 0);
        } else {
            throw new IllegalArgumentException("Cannot bind " + arg + " at index " + index
                    + " Supported types: null, byte[], float, double, long, int, short, byte,"
                    + " string");
        }
    }

    public static void bindArguments(SqlBinder binder, Object[] bindArgs) {
        // A null array binds nothing, which is the case the one-argument constructor produces.
        if (bindArgs == null) {
            return;
        }
        // The loop header has no update step. The ++i in the call both advances i and turns the
        // zero-based position into the binder index, so {"a", 5} becomes bindString(1, "a") and
        // then bindLong(2, 5).
        for (int i = 0, size = bindArgs.length; i < size; ) {
            final Object arg = bindArgs[i];
            // bind indexes start at 1
            bindArgument(binder, ++i, arg);
        }
    }

    @Override
    public String getSql() {
        return sql;
    }

    @Override
    public void bindTo(SqlBinder binder) {
        bindArguments(binder, bindArgs);
    }


}
