/*
 * Copies an array into an unmodifiable list and throws NullPointerException on the first null
 * element.
 */
package app.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class ImmutableLists {
    public static List ofNonNull(Object[] items) {
        ArrayList arrayList = new ArrayList(items.length);
        for (Object item : items) {
            Objects.requireNonNull(item);
            arrayList.add(item);
        }
        return Collections.unmodifiableList(arrayList);
    }
}
