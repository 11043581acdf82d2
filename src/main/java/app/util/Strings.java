/*
 * Turns a key into UI text by looking its name up as a string resource at run time; getIdentifier
 * returns 0 for an unknown name, and that case yields the key.
 */
package app.util;

import android.content.Context;

/**
 * All UI text is looked up by key. A key is the name of a string resource (res/values/strings.xml);
 * a key with no resource comes back as itself, so language names and literal English texts passed
 * as keys still show.
 */
public final class Strings {

    private Strings() {
    }

    public static String get(Context context, String key) {
        int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
        return id == 0 ? key : context.getString(id);
    }
}
