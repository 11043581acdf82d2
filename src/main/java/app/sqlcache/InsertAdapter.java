/*
 * Base for inserting one entity with a statement supplied by StatementSource. insert acquires the
 * statement, lets the subclass bind the entity's fields and runs the insert. The statement is
 * released even when binding or execution throws.
 */
package app.sqlcache;

import app.db.query.SqlStatement;
import app.db.query.SupportDatabase;

public abstract class InsertAdapter<T> extends StatementSource {

    public InsertAdapter(SupportDatabase db) {
        super(db);
    }

    public final void insert(T entity) {
        SqlStatement sqlStatement = acquire();
        try {
            bind(sqlStatement, entity);
            sqlStatement.executeInsert();
        }
        finally {
            release(sqlStatement);
        }
    }

    protected abstract void bind(SqlStatement statement, T entity);
}
