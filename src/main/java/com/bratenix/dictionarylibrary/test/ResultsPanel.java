/*
 * Shows the outcome of a finished test as a modal card. The card holds a three-column table of
 * question, correct answer and the user's answer, a checkbox that narrows the table to wrong
 * answers, and refresh and leave buttons that report 1 or -1 to the ResultsListener before
 * dismissing. showResults binds the question list through WordAdapter, which keeps a full copy so
 * the filter can be undone. Tapping a row makes its WordRowView fetch the word's TrainingItem and
 * append a row of actions: delete, memorized toggle, favorite, add to list, dictionary details and
 * speech.
 */
package com.bratenix.dictionarylibrary.test;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.controls.ResultActionLayout;
import com.bratenix.dictionarylibrary.controls.RoundedCardLayout;
import com.bratenix.dictionarylibrary.training.AddWordView;
import com.bratenix.dictionarylibrary.training.TrainingDatabase;
import com.bratenix.dictionarylibrary.training.TrainingItem;
import com.bratenix.dictionarylibrary.training.TrainingRecord;
import com.bratenix.dictionarylibrary.training.TrainingRecordDb;
import com.bratenix.dictionarylibrary.training.WordListStore;

import com.bratenix.eflatoolkit.panels.BasePanel;

import ratings.ui.BaseDialog;
import ratings.ui.ConfirmDialog;
import ratings.ui.SlideBanner;

import app.dictionary.DictionaryEntry;
import app.dictionary.FavoritesDb;

import language.Language;

import app.database.DictionaryDatabase;
import app.database.LookupResult;

import services.Analytics;
import speech.Speech;

import app.util.AppSettings;
import app.util.ColorUtils;
import app.util.DensityUtils;
import app.util.Strings;

import icons.IconButton;
import app.controls.TextIconButton;
import icons.IconSymbol;
import widgets.ThemedCheckBox;

import java.util.ArrayList;

/**
 * The dialog itself is built on the application context; the hosting Activity is kept in a field
 * for the row actions that start activities or build panels from it.
 */
public class ResultsPanel extends BaseDialog {

    private final ListView resultList;
    private final Activity activity;
    private ResultActionLayout detailPanel;

    public void setListener(ResultsListener listener) {
        this.listener = listener;

    }

    /**
     * The refresh button sends 1 and the leave button sends -1; this class sends no other codes.
     */
    public interface ResultsListener {
        void onAction(int action);
    }

    private ResultsListener listener;


    public ResultsPanel(Activity activity) {
        super(activity.getApplicationContext());
        this.activity = activity;
        // Cancelling is switched off, and the two buttons below call dismiss() themselves.
        super.setCancelable(false);
        // radius (10 dp) serves both as corner rounding and as vertical margin; hMargin (5 dp)
        // serves as side margin and as elevation.
        int radius = DensityUtils.dpToPx(context, 10);
        int hMargin = DensityUtils.dpToPx(context, 5);
        int backColor = AppSettings.getBackColor();
        int foreColor = AppSettings.getFontColor();


        GradientDrawable roundedDrawable = new GradientDrawable();
        roundedDrawable.setColor(backColor);
        roundedDrawable.setCornerRadius(radius);

        RelativeLayout.LayoutParams dialogParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialogParams.setMargins(hMargin, radius, hMargin, radius);
        dialogParams.addRule(RelativeLayout.CENTER_VERTICAL);

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackground(roundedDrawable);
        panel.setLayoutParams(dialogParams);
        panel.setElevation(hMargin);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        layoutParams.setMargins(hMargin, radius, hMargin, radius);

        LinearLayout labelRow = new LinearLayout(context);
        labelRow.setOrientation(LinearLayout.HORIZONTAL);
        // Three labels of weight 1 in a sum of 3 take equal thirds, lining up with the three text
        // columns of WordRowView.
        labelRow.setWeightSum(3);
        labelRow.setLayoutParams(layoutParams);
        panel.addView(labelRow);

        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        labelParams.weight = 1;
        labelParams.gravity = Gravity.CENTER_HORIZONTAL;
        labelParams.setMargins(hMargin / 2, 0, hMargin / 2, 0);

        String[] labels = {
            Strings.get(context, "question"),
            Strings.get(context, "correctAnswer"),
            Strings.get(context, "yourAnswer")
        };

        for (int i = 0; i < 3; i++) {
            TextView lblText = new TextView(context);
            lblText.setBackgroundColor(ColorUtils.lighten(backColor, 0.1f));
            lblText.setTextColor(foreColor);
            lblText.setTextSize(15);
            lblText.setLayoutParams(labelParams);
            lblText.setText(labels[i]);
            lblText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            lblText.setSingleLine(true);
            labelRow.addView(lblText);
        }

        LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // With weight 1 the list takes whatever height is left in the vertical panel, so the
        // checkbox and buttons added after it keep their place below it.
        listParams.weight = 1;

        resultList = new ListView(context);
        resultList.setLayoutParams(listParams);
        resultList.setDividerHeight(0);
        // Only WordRowView rows react; a tap opens that row's action buttons, and further taps do
        // nothing while those buttons are shown.
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (view instanceof WordRowView) {
                    ((WordRowView)view).showDetails();
                }
            }
        });
        panel.addView(resultList);

        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rightParams.gravity = Gravity.RIGHT;

        ThemedCheckBox wrongsOnly = new ThemedCheckBox(context);
        wrongsOnly.setTextSize(16);
        wrongsOnly.setText(Strings.get(context, "showOnlyWrongs"));
        wrongsOnly.setLayoutParams(rightParams);
        wrongsOnly.setOnCheckedChangedListener(new ThemedCheckBox.OnCheckedChangedListener() {
            @Override
            public void onCheckedChanged(ThemedCheckBox checkBox, boolean isChecked) {
                // The checkbox can be toggled before showResults has set an adapter, and the
                // toggle is then ignored. Otherwise the adapter switches its visible rows between
                // all and wrong-only.
                if (resultList.getAdapter() == null) {
                    return;
                }
                WordAdapter adapter = (WordAdapter)resultList.getAdapter();
                if (isChecked) {
                    adapter.showOnlyWrongs();
                } else {
                    adapter.showAll();
                }
            }
        });

        panel.addView(wrongsOnly);

        LinearLayout.LayoutParams buttonLineParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout buttonLine = new LinearLayout(context);
        buttonLine.setOrientation(LinearLayout.HORIZONTAL);
        buttonLine.setLayoutParams(buttonLineParam);
        buttonLine.setWeightSum(2);


        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Width 0 with weight 1 in a sum of 2 splits the line into two equal buttons.
        buttonParams.width = 0;
        buttonParams.weight = 1;
        buttonParams.setMargins(radius, 0, radius, radius);

        TextIconButton btnLeave = new TextIconButton(context);
        btnLeave.setBackColor(AppSettings.getThemeColor());
        btnLeave.setFontColor(backColor);
        btnLeave.setText(Strings.get(context, "leave"));
        btnLeave.setSymbol(IconSymbol.LogOut);
        btnLeave.setTextSize(19);
        btnLeave.setLayoutParams(buttonParams);
        btnLeave.setElevation(hMargin);
        btnLeave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener hears -1 before dismiss() is called; with no listener set, only
                // dismiss() runs.
                if (listener != null) {
                    listener.onAction(-1);
                }
                dismiss();
            }
        });

        TextIconButton btnTryAgain = new TextIconButton(context);
        btnTryAgain.setBackColor(AppSettings.getThemeColor());
        btnTryAgain.setFontColor(backColor);
        btnTryAgain.setText(Strings.get(context, "refresh"));
        btnTryAgain.setSymbol(IconSymbol.Refresh);
        btnTryAgain.setTextSize(19);
        btnTryAgain.setLayoutParams(buttonParams);
        btnTryAgain.setElevation(hMargin);
        btnTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAction(1);
                }
                dismiss();
            }
        });

        // Refresh is added first, so it sits before leave in the row.
        buttonLine.addView(btnTryAgain);
        buttonLine.addView(btnLeave);
        panel.addView(buttonLine);

        getRootLayout().addView(panel);

    }

    /**
     * A null list is ignored and the dialog is not shown. Otherwise the dialog is shown first and
     * then the table is filled through a new WordAdapter.
     */
    public void showResults(View view, ArrayList<Question> list) {
        if (list != null) {
            super.show(view);
            resultList.setAdapter(new WordAdapter(list));
        }
    }

    /**
     * ArrayAdapter keeps the list it is given as its own data, so items is the very list that
     * clear() and addAll() change. Filtering therefore also changes the ArrayList that the caller
     * passed to showResults. allItems holds the full set for restoring it.
     */
    private class WordAdapter extends ArrayAdapter<Question> {

        private final ArrayList<Question> items;
        private final ArrayList<Question> allItems;

        public WordAdapter(ArrayList<Question> items) {
            super(ResultsPanel.this.context, android.R.layout.simple_list_item_1, items);
            this.items = items;
            // clone() copies the list but not the Question objects, so the filter reads each
            // question's live answer state.
            allItems= (ArrayList<Question>) items.clone();
        }

        public void showAll() {
            // Refills the shared list from allItems in the original order.
            clear();
            addAll(allItems);
        }

        /**
         * Keeps only questions whose state is Wrong; any other state, Correct included, is hidden.
         * For example, five questions with two wrong answers leave a two-row list, and showAll
         * brings back all five.
         */
        public void showOnlyWrongs() {
            clear();
            ArrayList<Question> filtered = new ArrayList<Question>();
            for (Question question : allItems) {
                if (question.getState() == AnswerState.Wrong) {
                    filtered.add(question);
                }
            }
            addAll(filtered);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            WordRowView row;
            // items is the adapter's own backing list, so position indexes the rows the current
            // filter shows.
            Question item = items.get(position);

            // Rows are recycled; bind() resets the texts and removes any action row left over from
            // the question the row showed before.
            if (convertView == null) {
                row = new WordRowView(ResultsPanel.this.context);
            } else {
                row = (WordRowView) convertView;
            }

            row.bind(item);

            return row;
        }
    }


    /**
     * A result row on a rounded card: one horizontal line of three weighted text columns inside
     * content, plus at most one action row that showDetails appends under it. detailsShown tracks
     * whether that action row is present.
     */
    private class WordRowView extends RoundedCardLayout {

        private final TextView wordText;
        private final TextView meaningText;
        private final TextView answerText;
        private Question item;
        private boolean detailsShown=false;

        public WordRowView(Context context) {
            super(context, LinearLayout.VERTICAL);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_VERTICAL;
            // The first column doubles its left margin and the last column (answerText) doubles
            // its right margin; the inner edges use the single margin.
            params.setMargins(horizontalMargin * 2, horizontalMargin + cornerRadius, horizontalMargin, horizontalMargin + cornerRadius);
            params.weight = 1;

            wordText = new TextView(context);
            wordText.setLayoutParams(params);
            wordText.setTextSize(AppSettings.getFontSize() - 1);
            wordText.setTextColor(AppSettings.getFontColor());

            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_VERTICAL;
            params.setMargins(horizontalMargin, horizontalMargin + cornerRadius, horizontalMargin, horizontalMargin + cornerRadius);
            params.weight = 1;

            meaningText = new TextView(context);
            meaningText.setLayoutParams(params);
            meaningText.setTextSize(AppSettings.getFontSize() - 2);
            meaningText.setTextColor(ColorUtils.darken(AppSettings.getFontColor(),  -0.1f));

            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_VERTICAL;
            params.setMargins(horizontalMargin, horizontalMargin + cornerRadius, horizontalMargin * 2, horizontalMargin + cornerRadius);
            params.weight = 1;

            answerText = new TextView(context);
            answerText.setLayoutParams(params);
            answerText.setTextSize(AppSettings.getFontSize() - 2);
            answerText.setTextColor(ColorUtils.darken(AppSettings.getFontColor(),  -0.1f));

            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout line = new LinearLayout(context);
            line.setOrientation(LinearLayout.HORIZONTAL);
            line.setLayoutParams(params);
            line.setWeightSum(3);
            line.addView(wordText);
            line.addView(meaningText);
            line.addView(answerText);

            // The text line is added here; showDetails later appends its action row after it, and
            // removeDetails relies on that row being the last child.
            content.addView(line);
        }

        private void removeDetails() {
            // While details are shown, the action row is the last child of content; the text line
            // carries no tag, so it is never taken out. detailsShown is cleared only when a row
            // was actually removed.
            if (detailsShown) {
                View child = content.getChildAt(content.getChildCount() - 1);
                // Only the tagged action row is removed
                if (child.getTag() != null) {
                    content.removeViewAt(content.getChildCount() - 1);
                    detailsShown = false;
                }
            }
        }

        private void onWordAction(TrainingItem item, View source) {
            // When exactly one word list exists, the add action becomes a yes/no prompt instead;
            // yes starts the hosting activity's class again with pageId 27. With more lists, the
            // word is looked up in the dictionary and shown in an AddWordView.
            if (WordListStore.getInstance().getLists().size() == 1) {
                ConfirmDialog dialog = new ConfirmDialog(ResultsPanel.this.context);
                dialog.setPositiveText(Strings.get(ResultsPanel.this.context, "yes"));
                dialog.setNegativeText(Strings.get(ResultsPanel.this.context, "no"));
                dialog.setMessage(Strings.get(ResultsPanel.this.context, "addDBListMessage"));
                dialog.setListener((resultDialog, res) -> {
                    if (res == ConfirmDialog.DialogResult.OK) {
                        Intent intent = new Intent(ResultsPanel.this.context, activity.getClass());
                        intent.putExtra("pageId", 27);
                        activity.startActivity(intent);
                    }
                });
                ResultsPanel.this.showPanel(dialog);
                return;
            }
            // The item holds a pair of words in two languages, and the side tagged with the native
            // language code is the one looked up: langCode1 equal to the native code picks word1,
            // any other value picks word2.
            String word = item.getLangCode1().equals(BasePanel.getAdSettings().getNativeLanguage().getCode()) ? item.getWord1() : item.getWord2();

            LookupResult details = DictionaryDatabase.getTranslationFor(ResultsPanel.this.context, word, BasePanel.getAdSettings().getNativeLanguage(), BasePanel.getAdSettings().getForeignLanguage());
            // A null result means no dictionary entry was found; a banner reports it and no panel
            // opens.
            if (details != null) {
                AddWordView addWordView = new AddWordView(activity);
                addWordView.setItem(details);
                ResultsPanel.this.showPanel(addWordView);
            } else {
                SlideBanner.showWithSymbol(ResultsPanel.this.getRootLayout(), "The word not found in the database!",  IconSymbol.Exclamation);
            }

        }

        public void showDetails() {
            // Three guards return without any change: no bound question, an action row already
            // present, or no TrainingItem for the question's word id. detailsShown is set only
            // after all three pass, so a failed lookup leaves the row tappable again.
            if (item == null) {
                return;
            }
            if (detailsShown) {
                return;
            }

            TrainingItem wordItem = TrainingDatabase.getInstance(ResultsPanel.this.context).getItemById(item.getWordItemId());
            if (wordItem == null) {
                return;
            }
            detailsShown = true;

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity =  Gravity.CENTER_HORIZONTAL;

            LinearLayout buttonLayout = new LinearLayout(ResultsPanel.this.context);
            buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
            buttonLayout.setLayoutParams(params);
            buttonLayout.setWeightSum(3);
            // The tag is what lets removeDetails tell this row apart from the text line.
            buttonLayout.setTag("o");
            content.addView(buttonLayout);

            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            buttonParams.setMargins(horizontalMargin, 0, horizontalMargin, 0);

            IconButton deleteButton = new IconButton(ResultsPanel.this.context);
            deleteButton.setForeground(ColorUtils.withAlpha(180, AppSettings.getFontColor()));
            deleteButton.setPressedForeground(AppSettings.getFontColor());
            deleteButton.setBackground(ColorUtils.withAlpha(7, AppSettings.getFontColor()));
            deleteButton.setPressedBackground(Color.argb(0, 0, 0 ,0));
            deleteButton.setSize(horizontalMargin * 9);
            deleteButton.setSymbol(IconSymbol.TrashBold);
            // Items already deleted get a disabled button, and the click handler checks again.
            deleteButton.setEnabled(!wordItem.isDeleted());
            deleteButton.setLayoutParams(buttonParams);
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabled before anything else, so a second tap cannot open another confirm
                    // dialog.
                    deleteButton.setEnabled(false);

                    if (wordItem.isDeleted()) {
                        return;
                    }
                    ConfirmDialog dialog = new ConfirmDialog(ResultsPanel.this.context);
                    dialog.setIcon(IconSymbol.TrashBold);
                    dialog.setPositiveText(Strings.get(ResultsPanel.this.context, "delete"));
                    dialog.setTitle(Strings.get(ResultsPanel.this.context, "areYouSure"));
                    dialog.setListener((resultDialog, res) -> {
                        if (res == ConfirmDialog.DialogResult.OK) {
                            // When deleteItem returns false, the tooFewWords message is shown and
                            // the item stays unmarked. On success, the item is also marked deleted
                            // in memory, which is what the isDeleted check above sees.
                            if (TrainingDatabase.getInstance(ResultsPanel.this.context).deleteItem(wordItem)) {
                                wordItem.markDeleted();
                                SlideBanner.showWithDuration(ResultsPanel.this.parentView, Strings.get(ResultsPanel.this.context, "deleted"),  IconSymbol.Exclamation, 2000);
                                Analytics.getInstance().logEvent(ResultsPanel.this.context, "WL_removed");
                            } else {
                                SlideBanner.showWithDuration(ResultsPanel.this.parentView, Strings.get(ResultsPanel.this.context, "tooFewWords"),  IconSymbol.Exclamation, 3000);
                            }
                        }
                    });
                    ResultsPanel.this.showPanel(dialog);
                }
            });

            IconButton addToList = new IconButton(ResultsPanel.this.context);
            addToList.setForeground(ColorUtils.withAlpha(180, AppSettings.getFontColor()));
            addToList.setPressedForeground(AppSettings.getFontColor());
            addToList.setBackground(ColorUtils.withAlpha(7, AppSettings.getFontColor()));
            addToList.setPressedBackground(Color.argb(0, 0, 0 ,0));
            addToList.setSize(horizontalMargin * 9);
            addToList.setSymbol(IconSymbol.Plus);
            addToList.setLayoutParams(buttonParams);
            // The tap goes through onWordAction, which may show the one-list prompt instead of the
            // add panel.
            addToList.setOnClickListener(v -> onWordAction(wordItem, v ));

            IconButton voiceButton = new IconButton(ResultsPanel.this.context);
            voiceButton.setForeground(ColorUtils.withAlpha(180, AppSettings.getFontColor()));
            voiceButton.setPressedForeground(AppSettings.getFontColor());
            voiceButton.setBackground(ColorUtils.withAlpha(7, AppSettings.getFontColor()));
            voiceButton.setPressedBackground(Color.argb(0, 0, 0 ,0));
            voiceButton.setSize(horizontalMargin * 9);
            voiceButton.setSymbol(IconSymbol.VolumeUp);
            voiceButton.setLayoutParams(buttonParams);
            voiceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Speaks the native-language side of the pair with the native language code,
                    // choosing the side by the same rule as onWordAction.
                    String word = wordItem.getLangCode1().equals(BasePanel.getAdSettings().getNativeLanguage().getCode()) ? wordItem.getWord1() : wordItem.getWord2();
                    Speech.speak(word, BasePanel.getAdSettings().getNativeLanguage().getCode());
                }
            });

            IconButton favoriteButton = new IconButton(ResultsPanel.this.context);
            favoriteButton.setBackground(ColorUtils.withAlpha(7, AppSettings.getFontColor()));
            favoriteButton.setPressedForeground(AppSettings.getFontColor());
            favoriteButton.setPressedBackground(Color.argb(0, 0, 0 ,0));
            // The heart icon and its color follow isMemorized; the click handler repeats the same
            // two expressions so both update on each toggle.
            favoriteButton.setSymbol(wordItem.isMemorized() ? IconSymbol.Heart  : IconSymbol.HeartEmpty);
            favoriteButton.setForeground(wordItem.isMemorized() ? Color.argb(180, 240, 10, 5) : ColorUtils.withAlpha(180, AppSettings.getFontColor()));
            favoriteButton.setSize(horizontalMargin * 9);
            favoriteButton.setLayoutParams(buttonParams);
            favoriteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips memorized between 1 and 0, redraws the heart, and then saves the whole
                    // item with updateItem.
                    wordItem.setMemorized(wordItem.isMemorized() ? 0 : 1);
                    favoriteButton.setSymbol(wordItem.isMemorized() ? IconSymbol.Heart : IconSymbol.HeartEmpty);
                    favoriteButton.setForeground(wordItem.isMemorized() ? Color.argb(180, 240, 10, 5) : ColorUtils.withAlpha(180, AppSettings.getFontColor()));

                    TrainingDatabase.getInstance(ResultsPanel.this.context).updateItem(wordItem);
                }
            });

            // Favorite status is read once, when the action row is built, and is keyed by the
            // native language code and the question text rather than by the TrainingItem.
            final boolean fav = FavoritesDb.getInstance(ResultsPanel.this.context).isFavorite(BasePanel.getAdSettings().getNativeLanguage().getCode(),item.getQuestion());

            IconButton addToFavorites = new IconButton(ResultsPanel.this.context);
            addToFavorites.setForeground(ColorUtils.withAlpha(180, AppSettings.getFontColor()));
            addToFavorites.setBackground(ColorUtils.withAlpha(7, AppSettings.getFontColor()));
            addToFavorites.setPressedForeground(AppSettings.getFontColor());
            addToFavorites.setPressedBackground(Color.argb(0, 0, 0 ,0));
            // Buttons of words that are already favorites are disabled, so this disabled color is
            // how such a word's star appears.
            addToFavorites.setDisabledForeground(Color.argb(255, 255, 223, 0));
            addToFavorites.setSymbol(fav ? IconSymbol.Star : IconSymbol.StarEmpty);
            addToFavorites.setSize(horizontalMargin * 9);
            addToFavorites.setEnabled(!fav);
            addToFavorites.setLayoutParams(buttonParams);
            addToFavorites.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The star is filled and the button disabled before the entry is written.
                    addToFavorites.setSymbol(IconSymbol.Star);
                    addToFavorites.setEnabled(false);
                    DictionaryEntry entry = new DictionaryEntry();
                    // The native-language side becomes the entry's word and the other side its
                    // translation; the direction is set from native to foreign.
                    if (wordItem.getLangCode1().equals(BasePanel.getAdSettings().getNativeLanguage().getCode())) {
                        entry.setWord(wordItem.getWord1());
                        entry.setTranslation(wordItem.getWord2());
                    } else {
                        entry.setWord(wordItem.getWord2());
                        entry.setTranslation(wordItem.getWord1());
                    }
                    entry.setFromLanguage(Language.toCode(BasePanel.getAdSettings().getNativeLanguage()));
                    entry.setToLanguage(Language.toCode(BasePanel.getAdSettings().getForeignLanguage()));

                    FavoritesDb.getInstance(ResultsPanel.this.context).addFavorite(entry);
                    SlideBanner.showWithSymbol(ResultsPanel.this.getRootLayout(), Strings.get(ResultsPanel.this.context, "addedFavs") + " : " + entry.getWord(), IconSymbol.Star);
                }
            });

            IconButton detail = new IconButton(ResultsPanel.this.context);
            detail.setForeground(ColorUtils.withAlpha(180, AppSettings.getFontColor()));
            detail.setPressedForeground(AppSettings.getFontColor());
            detail.setBackground(ColorUtils.withAlpha(7, AppSettings.getFontColor()));
            detail.setPressedBackground(Color.argb(0, 0, 0 ,0));
            detail.setSymbol(IconSymbol.Info);
            detail.setSize(horizontalMargin * 9);
            detail.setLayoutParams(buttonParams);
            detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks up the native-language side. A found entry is shown in detailPanel,
                    // and the word's training record is added only when one exists and the app is
                    // premium.
                    String word = wordItem.getLangCode1().equals(BasePanel.getAdSettings().getNativeLanguage().getCode()) ? wordItem.getWord1() : wordItem.getWord2();

                    LookupResult details = DictionaryDatabase.getTranslationFor(ResultsPanel.this.context, word, BasePanel.getAdSettings().getNativeLanguage(), BasePanel.getAdSettings().getForeignLanguage());
                    if (details != null) {
                        // One ResultActionLayout is built on first use and kept in the
                        // ResultsPanel field, so later taps on any row reuse it and it shows the
                        // word requested last.
                        if (detailPanel == null) {
                            detailPanel = new ResultActionLayout(activity);
                        }
                        detailPanel.showResult(details);
                        ResultsPanel.this.showPanel(detailPanel);
                        TrainingRecord record = TrainingRecordDb.getInstance(ResultsPanel.this.context).findRecordByWordId(wordItem.getId());

                        if (record != null && AppSettings.isPremium()) {
                            detailPanel.showRecordItem(record);
                        }
                    } else {
                        SlideBanner.showWithSymbol(ResultsPanel.this.getRootLayout(), "The word not found!",  IconSymbol.Exclamation);
                    }
                }
            });

            // The buttons go into the row in this order, which is their order on screen: delete,
            // memorized, favorite, add to list, details, speech.
            buttonLayout.addView(deleteButton);
            buttonLayout.addView(favoriteButton);
            buttonLayout.addView(addToFavorites);
            buttonLayout.addView(addToList);
            buttonLayout.addView(detail);
            buttonLayout.addView(voiceButton);
        }

        public void bind(Question item) {
            // Runs on each getView. The action row is removed before the null check, so a recycled
            // row never keeps actions for a question it no longer shows.
            this.item = item;

            removeDetails();

            if (item == null) {
                return;
            }

            this.wordText.setText(item.getQuestion());
            this.meaningText.setText(item.getAnswer());
            this.answerText.setText(item.getUserAnswer());
            // Correct answers use CorrectColor; every other state, not only Wrong, uses
            // WrongColor.
            this.answerText.setTextColor(item.getState() == AnswerState.Correct ? BaseQuestionView.CorrectColor : BaseQuestionView.WrongColor);
        }
    }
}
