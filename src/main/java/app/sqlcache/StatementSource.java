/*
 * Lends out SqlStatement objects compiled from createQuery() on one SupportDatabase. An
 * AtomicBoolean marks whether the cached statement is lent, so two callers never hold it at the
 * same time.
 */
package app.sqlcache;

import java.util.concurrent.atomic.AtomicBoolean;

import app.db.query.SqlStatement;
import app.db.query.SupportDatabase;

/**
 * Compiles a subclass's query on the database and hands it out through acquire(). One compiled
 * statement is kept and reused while no one holds it; a caller that asks while it is held gets a
 * fresh one. Every acquire() is paired with a release().
 */
public abstract class StatementSource {
    private final SupportDatabase database;
    private final AtomicBoolean inUse = new AtomicBoolean(false);
    private volatile SqlStatement cached;

    public StatementSource(SupportDatabase database) {
        this.database = database;
    }

    /** The SQL of the statement, with ? placeholders for its values. */
    protected abstract String createQuery();

    protected SqlStatement acquire() {
        // Only the caller that flips false to true gets the cache, which is compiled on the first
        // such call.
        if (inUse.compareAndSet(false, true)) {
            if (cached == null) {
                cached = database.compileStatement(createQuery());
            }
            return cached;
        }
        return database.compileStatement(createQuery());
    }

    protected void release(SqlStatement statement) {
        // Identity check: statements from the busy path leave the mark as it is.
        if (statement == cached) {
            inUse.set(false);
        }
    }
}
