package app.db.query;

/**
 * An SQLite program that can be executed on the database.
 */
public interface SqlStatement extends SqlBinder {
    /**
     * A statement is also a binder, so SimpleSqlQuery.bindArguments can fill its placeholders
     * before it runs.
     */
    int executeUpdateDelete();
    long executeInsert();
}
