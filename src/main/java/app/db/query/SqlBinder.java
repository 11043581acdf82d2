/*
 * Receives values for a statement's placeholders, one typed call per parameter position, and can
 * be closed as a resource.
 */
package app.db.query;

import java.io.Closeable;

public interface SqlBinder extends Closeable {

    void bindString(int index, String value);

    void bindNull(int index);

    void bindDouble(int index, double value);

    void bindLong(int index, long value);

    void bindBlob(int index, byte[] value);

}
