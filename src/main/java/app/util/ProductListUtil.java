/*
 * Wraps one non-null object in a one-element unmodifiable list.
 */
package app.util;

import java.util.List;

public final class ProductListUtil {
    public static List ofSingle(Object obj) {
        return ImmutableLists.ofNonNull(new Object[]{obj});
    }
}
