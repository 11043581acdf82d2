// Stand-in for Room's RoomDatabase (minified as androidx.room.h_2), as app/sqlcache uses it: the app's own
// app.db.query.SupportDatabase, whose compileStatement StatementSource calls.
package androidx.room;

import app.db.query.SupportDatabase;

public interface h_2 extends SupportDatabase {
}
