/*
 * Bundles an Android context, training items, an extras Bundle and screen settings in one object.
 * The fields are final and private, and the class has no accessor for any of them.
 */
package app.screen;

import android.content.Context;
import android.os.Bundle;

import java.util.List;

import config.ScreenSettings;

import com.bratenix.dictionarylibrary.training.TrainingItem;

public class ScreenContext {
    public ScreenContext(Context context, List<TrainingItem> items, Bundle extras, ScreenSettings settings) {
        this.context = context;
        this.items = items;
        this.extras = extras;
        this.settings = settings;
    }
    private final Context context;
    private final List<TrainingItem> items;
    private final Bundle extras;
    private final ScreenSettings settings;
}
