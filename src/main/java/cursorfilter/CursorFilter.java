/*
 * Adapts android.widget.Filter to an owner through FilterCallbacks: performFiltering asks the
 * owner for a cursor matching the constraint, and publishResults hands it back through
 * changeCursor.
 */
package cursorfilter;

import android.database.Cursor;
import android.widget.Filter;

/**
 * Filter that runs its query through the owner and hands the resulting cursor back to it.
 */
class CursorFilter extends Filter {

    FilterCallbacks owner;

    CursorFilter(FilterCallbacks owner) {
        this.owner = owner;
    }

    @Override
    public CharSequence convertResultToString(Object object) {
        // The object must be a Cursor; the owner decides how its row reads as text.
        return owner.convertToString((Cursor) object);
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        Cursor result = owner.runQuery(constraint);

        FilterResults results = new FilterResults();
        // A null cursor is reported as a count of 0 with null values.
        if (result != null) {
            results.count = result.getCount();
        } else {
            results.count = 0;
            result = null;
        }
        results.values = result;

        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        Cursor oldCursor = owner.getCursor();

        // A null result or the cursor already in use is ignored, so the owner keeps its current
        // cursor.
        if (results.values != null && results.values != oldCursor) {
            owner.changeCursor((Cursor) results.values);
        }
    }

    interface FilterCallbacks {
        CharSequence convertToString(Cursor cursor);

        Cursor runQuery(CharSequence constraint);

        Cursor getCursor();

        void changeCursor(Cursor cursor);
    }
}
