package app.db.query;

/**
 * An SQL query together with the arguments that are bound to it.
 */
public interface SqlProgram {

    /**
     * returns the selection query. It can include placeholders for binding
     * such as `SELECT x from y where a = ? and b = ?`
     * @return The selection query.
     */
    String getSql();

    /**
     * Binds the query's arguments to the given binder.
     *
     * @param statement The binder that receives the arguments.
     */
    void bindTo(SqlBinder statement);


}
