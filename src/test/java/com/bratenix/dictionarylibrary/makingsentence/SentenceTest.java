package com.bratenix.dictionarylibrary.makingsentence;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.bratenix.dictionarylibrary.test.AnswerState;
import com.bratenix.dictionarylibrary.test.Pages;
import com.bratenix.eflatoolkit.panels.BasePanel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

import app.util.AppSettings;
import components.AppComponents;

@RunWith(RobolectricTestRunner.class)
public class SentenceTest {

    /** Chips tapped in the sentence's order, whatever their case and punctuation, build the right answer. */
    @Test
    public void chipsTappedInOrderGiveTheSentence() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppSettings.init(activity.getApplicationContext());
        BasePanel.setAdSettings(AppComponents.getInstance(activity.getApplicationContext()));
        SentenceView view = new SentenceView(activity, false);
        activity.setContentView(view);
        SentenceItem item = new SentenceItem("나는 사과를 먹는다.", "Je mange une pomme.", Locale.FRENCH);
        view.setQuestionItem(item);
        Pages.idle(1000);

        for (String word : new String[]{"je", "mange", "une", "pomme"})
            for (WordChip chip : Pages.findAll(view, WordChip.class))
                if (chip.getLocation() != 1 && word.contentEquals(chip.getText())) { chip.performClick(); break; }
        view.verify();

        assertEquals(AnswerState.Correct, item.getState());
    }
}
