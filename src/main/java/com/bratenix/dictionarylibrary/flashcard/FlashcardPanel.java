/*
 * Runs a flashcard trainer: one FlashcardView in the body panel and a five-button toolbar for
 * previous, memorized, change side, listen and next. Toolbar taps and the view's horizontal flings
 * both go through moveBy. moveBy walks a history of shown item ids and, past its end, draws a new
 * random item from the training database. The view calls back when an item has been shown or a
 * side turned, and the panel then updates button states and speaks the visible side when speech
 * supports its language. The memorized button writes the toggled flag back to the database.
 */
package com.bratenix.dictionarylibrary.flashcard;

import android.app.Activity;
import android.widget.RelativeLayout;

import app.renvania.SymbolItem;
import app.renvania.SymbolSelectListener;

import icons.IconSymbol;

import com.bratenix.dictionarylibrary.training.TrainingDatabase;
import com.bratenix.dictionarylibrary.training.WordListStore;
import com.bratenix.dictionarylibrary.training.TrainingItem;
import com.bratenix.eflatoolkit.panels.BasePanel;

import app.util.AppSettings;
import app.util.Strings;

import speech.Speech;

import ratings.ui.SlideBanner;

import java.util.ArrayList;

public class FlashcardPanel extends BasePanel {

    /**
     * Index into shownItemIds of the card on screen. It starts at -1, so the first moveBy(1) in
     * the constructor lands on 0.
     */
    private int position = -1;
    private final TrainingDatabase trainer;
    /**
     * Ids of the items shown so far, in order of first display. Previous and next walk this
     * history, and a new random draw is checked against it to avoid repeats.
     */
    private final ArrayList<Integer> shownItemIds;

    private final FlashcardView flashcardView;

    public FlashcardPanel(Activity activity) {
        super(activity, false, false, true);

        // create training database object
        this.trainer = TrainingDatabase.getInstance(appContext);
        this.shownItemIds = new ArrayList<>();

        // create flashcardView view
        var flashcardParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        flashcardParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        flashcardParams.addRule(RelativeLayout.CENTER_VERTICAL);

        flashcardView = new FlashcardView(appContext);
        flashcardView.setLayoutParams(flashcardParams);
        flashcardView.setOnItemChangeRequestListener(new FlashcardView.ItemChangeRequestListener() {
            @Override
            public void onItemChangeRequest(int direction) {
                moveBy(direction);
            }
        });
        flashcardView.setOnSideChangedListener(new FlashcardView.SideChangedListener() {
            @Override
            public void onSideChanged(FlashcardView.Side side) {
                // With no item, getSideLangCode returns null, so button state and speech are left
                // as they are.
                if (flashcardView.getTrainingItem() == null) {
                    return;
                }

                // The two faces are in different languages, so listen is re-enabled for each face,
                // and the newly visible side is read aloud on every turn.
                getSymbolToolbar().findItem("listen").setEnabled(Speech.isSupported(flashcardView.getSideLangCode()));

                if (Speech.isSupported(flashcardView.getSideLangCode())) {
                    speak();
                }
            }
        });
        flashcardView.setOnItemChangedListener(new FlashcardView.ItemChangedListener() {
            @Override
            public void onItemChanged(TrainingItem item) {
                if (item == null) {
                    return;
                }

                // Runs from the view's refresh, after the faces are filled. Previous is enabled
                // only when an earlier history entry exists, and the heart icon follows the stored
                // memorized flag.
                getSymbolToolbar().findItem("memorized").setEnabled(true);
                getSymbolToolbar().findItem("previous").setEnabled(position > 0);
                getSymbolToolbar().findItem("listen").setEnabled(Speech.isSupported(flashcardView.getSideLangCode()));
                getSymbolToolbar().findItem("memorized").setSymbol(item.isMemorized() ? IconSymbol.Heart : IconSymbol.HeartEmpty);

                if (Speech.isSupported(flashcardView.getSideLangCode())) {
                    speak();
                }
            }
        });

        getBodyPanel().addView(flashcardView);

        // One column for each of the five buttons added below.
        getSymbolToolbar().setColumns(5);

        // add banner items
        getSymbolToolbar().addButton(IconSymbol.Backward, Strings.get(appContext, "previous"), "previous");
        getSymbolToolbar().addButton(IconSymbol.HeartEmpty, Strings.get(appContext, "memorized"), "memorized");
        getSymbolToolbar().addButton(IconSymbol.Sort, Strings.get(appContext, "changeSide"), "changeSide");
        getSymbolToolbar().addButton(IconSymbol.VolumeUp, Strings.get(appContext, "listen"), "listen");
        getSymbolToolbar().addButton(IconSymbol.Forward, Strings.get(appContext, "next"), "next");

        // These three need a current item, so they stay disabled until the first onItemChanged
        // enables them.
        getSymbolToolbar().findItem("previous").setEnabled(false);
        getSymbolToolbar().findItem("listen").setEnabled(false);
        getSymbolToolbar().findItem("memorized").setEnabled(false);

        // handle banner events
        getSymbolToolbar().setSelectListener(new SymbolSelectListener() {
            @Override
            public void onSymbolSelected(SymbolItem symbolItem, String tag) {
                if ("next".equals(tag)) {
                    moveBy(1);
                } else if ("previous".equals(tag)) {
                    moveBy(-1);
                } else if ("listen".equals(tag)) {
                    speak();
                } else if ("memorized".equals(tag)) {
                    // toggle memorized status
                    if (flashcardView.getTrainingItem() != null) {
                        // setMemorized takes an int, so the flipped flag becomes 1 or 0. It is
                        // saved with updateItem before the icon is redrawn from the item's new
                        // state.
                        flashcardView.getTrainingItem().setMemorized(flashcardView.getTrainingItem().isMemorized() ? 0 : 1);
                        trainer.updateItem(flashcardView.getTrainingItem());

                        getSymbolToolbar().findItem("memorized").setSymbol(flashcardView.getTrainingItem().isMemorized() ? IconSymbol.Heart : IconSymbol.HeartEmpty);
                    }
                } else if ("changeSide".equals(tag)) {
                    // setSide animates the flip, and its side-changed callback then updates the
                    // listen button and speaks the new face.
                    flashcardView.setSide(flashcardView.getSide() == FlashcardView.Side.Front ? FlashcardView.Side.Back : FlashcardView.Side.Front);
                }
            }
        });

        // move to first item
        moveBy(1);
    }

    // move to next position for requested direction
    private void moveBy(int direction) {
        // skip moving if view is not idle
        if (!flashcardView.isIdle()) {
            // isIdle is false from showItem until the view's refresh ends, so taps or flings
            // during a slide-out are dropped and do not move the position.
            return;
        }

        // increment position
        position = position + direction;

        // position exceeds max count of items
        if (position > 24) {
            // The history holds at most 25 positions (0 to 24). Stepping past 24 wraps to 0, which
            // is below the list size and replays the first item. Example: at position 24 with 25
            // ids, next gives 25, which becomes 0 and shows shownItemIds.get(0).
            position = 0;
        }

        // we need a new random word to show
        if (position >= this.shownItemIds.size()) {
            // The first attempt is filtered by list, memorized flag and user level. Retries use
            // unfiltered random items, up to five times. An item that is still a repeat after that
            // is shown anyway.
            TrainingItem item = trainer.getRandomItemToAsk(WordListStore.getInstance().getSelectedList().getId(), WordListStore.getInstance().isMemorized(), AppSettings.getUserLevel());

            // make sure item to show is not repeated
            int loop = 0;
            while ((item == null || shownItemIds.contains(item.getId())) && loop < 5) {
                // get another item
                item = trainer.getRandomItem();

                // increment loop counter
                loop++;
            }

            // add to shown items
            if (item != null) {
                // The new id is appended and position is set to its index, so a following previous
                // returns to the item shown before it.
                shownItemIds.add(item.getId());

                // show item
                flashcardView.showItem(item, direction);

                // set new position
                position = shownItemIds.size() - 1;
            }
            // The new item has already been shown, so this branch must not fall through to the
            // history lookup below.
            return;
        } else if (position < 0) {
            // Previous from position 0 gives -1, which is clamped so the first item is shown again
            // with a backward slide. History entries are reloaded by id, so a memorized flag saved
            // earlier appears on return.
            position = 0;
        }

        // move to given position
        flashcardView.showItem(trainer.getItemById(shownItemIds.get(position)), direction);
    }

    /**
     * Reads the visible face aloud in that face's language. NOT_OPENED starts the speech engine
     * for the face's locale, and this call does not speak again afterwards. Any other failure
     * shows a slide banner for 3000 ms, with a generic text when the result carries no message.
     */
    private void speak() {
        // has item
        if (flashcardView.getTrainingItem() != null) {
            // speak current item text
            Speech.Result result = Speech.speak(flashcardView.getSideText(), flashcardView.getSideLangCode());

            // handle errors
            if (result.getStatus() != Speech.Status.SUCCESS) {
                if (result.getStatus() == Speech.Status.NOT_OPENED) {
                    Speech.open(appContext, Speech.toLocale(flashcardView.getSideLangCode()));
                } else {
                    // show message
                    var message =  result.getMessage() != null ? result.getMessage() : "Unknown error!";
                    SlideBanner.showWithDuration(getBodyPanel(), message, IconSymbol.Exclamation, 3000);
                }
            }
        }
    }
}
