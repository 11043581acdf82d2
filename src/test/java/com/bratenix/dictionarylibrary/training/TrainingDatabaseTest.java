/*
 * Checks TrainingDatabase on its own: the first-run load of Database/trai.mer, the language pair,
 * the refusal to delete from a small table, and asking on an empty table. setUp resets the
 * singletons before building a plain activity, so every test gets a new database bound to its own
 * application. Only some tests call TrainingFixture.install, so the others run on a table that was
 * never filled.
 */
package com.bratenix.dictionarylibrary.training;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.util.AppSettings;
import ratings.ui.ConfirmDialog;

@RunWith(RobolectricTestRunner.class)
public class TrainingDatabaseTest {
    private Activity activity;
    private Context ctx;
    private TrainingDatabase db;

    @Before
    public void setUp() throws Exception {
        TrainingFixture.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(new FrameLayout(activity));
        ctx = activity.getApplicationContext();
        db = TrainingDatabase.getInstance(ctx);
    }

    @Test
    public void firstRunLoadFillsTheBuiltInListFromTheAssetAndClosesTheDialog() throws Exception {
        // install runs the app's first-run load and returns only after the installed flag is set
        // or the wait runs out.
        ConfirmDialog dialog = TrainingFixture.install(activity);

        assertTrue(AppSettings.isTrainingDbInstalled());
        // A dialog root with no parent shows that the load closed its dialog.
        assertNull(dialog.getRootLayout().getParent());
        // The table must hold one row for every non-empty line of the asset, which assetLineCount
        // counts in the same file.
        assertEquals(assetLineCount(), db.countItems(0, false));
        TrainingItem water = db.findItem("ko", "물");
        assertEquals("eau", water.getWord2());
        assertEquals("fr", water.getLangCode2());
    }

    @Test
    public void languagePairIsTheTwoCodesOfTheFirstLine() {
        // No install is called, so the pair is read from the first line of the asset without the
        // table being filled.
        assertArrayEquals(new String[]{"ko", "fr"}, db.getLanguagePair(ctx));
    }

    @Test
    public void deletingIsRefusedBelowAThousandRows() throws Exception {
        TrainingFixture.install(activity);
        TrainingItem cat = db.findItem("ko", "고양이");

        // The loaded table is below a thousand rows, so the delete returns false and the row can
        // still be found by its id.
        assertFalse(db.deleteItem(cat));
        assertNotNull(db.getItemById(cat.getId()));
    }

    /** Before the first-run load has filled the table, there is nothing to ask, and the call returns. */
    @Test
    public void anEmptyTableGivesNoItemsToAsk() throws Exception {
        ArrayList<ArrayList<TrainingItem>> asked = new ArrayList<>();
        // The call runs on its own thread so that a call that never returns fails the test after
        // 20 seconds instead of blocking it. The thread is a daemon so that a stuck thread does
        // not keep the JVM running.
        Thread asking = new Thread(() -> asked.add(db.getRandomItemsToAsk(5, 0, false, 3)));
        asking.setDaemon(true);
        asking.start();
        asking.join(20000);
        // Exactly one entry shows that the call returned, and the entry must be an empty list.
        assertEquals(1, asked.size());
        assertTrue(asked.get(0).isEmpty());
    }

    private int assetLineCount() throws Exception {
        int count = 0;
        // The asset is read as UTF-8 and blank lines are left out, matching how the table is
        // counted.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(ctx.getAssets().open("Database/trai.mer"), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.isEmpty()) count++;
            }
        }
        return count;
    }
}
