package com.bratenix.dictionarylibrary.flashcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.bratenix.dictionarylibrary.training.TrainingDatabase;
import com.bratenix.dictionarylibrary.training.TrainingFixture;
import com.bratenix.dictionarylibrary.training.TrainingItem;

@RunWith(RobolectricTestRunner.class)
public class FlashcardPageTest {

    @Test
    public void memorizedButtonMarksTheShownWordKnownInTheDatabase() throws Exception {
        Activity page = TrainingFixture.openPage(7);
        View root = page.getWindow().getDecorView();
        FlashcardView card = find(root);
        TrainingItem shown = card.getTrainingItem();
        assertEquals("ko", shown.getLangCode1());
        assertFalse(shown.isMemorized());

        root.findViewWithTag("memorized").performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(TrainingDatabase.getInstance(page).getItemById(shown.getId()).isMemorized());
    }

    private static FlashcardView find(View view) {
        if (view instanceof FlashcardView) return (FlashcardView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                FlashcardView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }
}
