package app.sqlcache;

import androidx.room.h_2;

import app.db.query.SqlStatement;

public abstract class InsertAdapter<T> extends StatementSource {

    public InsertAdapter(h_2 db) {
        super(db);
    }

    /**
     * The release sits in finally, so the statement goes back even if bind or executeInsert
     * throws.
     */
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
