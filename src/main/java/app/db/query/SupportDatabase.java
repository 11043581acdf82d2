/*
 * Describes the database operations this code works through: transaction control, running SQL with
 * or without bound arguments, compiling statements, listing attached databases, and reading
 * results as Cursors.
 */
package app.db.query;

import android.database.Cursor;
import android.os.CancellationSignal;
import android.util.Pair;

import java.io.Closeable;
import java.util.List;

public interface SupportDatabase  extends Closeable {

    void beginTransaction();

    void setTransactionSuccessful();

    boolean inTransaction();

    List<Pair<String, String>> getAttachedDbs();

    void execSQL(String sql);

    SqlStatement compileStatement(String sql);

    String getPath();

    boolean isOpen();

    void endTransaction();

    void execSQLWithArgs(String sql, Object[] bindArgs);

    /**
     * The SqlProgram supplies both the SQL text and, through bindTo, the arguments for its
     * placeholders; the second overload also takes a CancellationSignal.
     */
    Cursor query(SqlProgram query);

    Cursor query(SqlProgram query, CancellationSignal cancellationSignal);

    Cursor rawQuery(String sql);


}
