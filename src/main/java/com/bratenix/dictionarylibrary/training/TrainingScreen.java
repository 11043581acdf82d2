/*
 * Shows a scrollable list of training records, each with its word pair and four three-bar
 * indicators for reading, writing, listening and speaking, under a header naming those skills. A
 * filter button builds one reusable FilterDialog on first tap. Its OK button hands new
 * FilterSettings to setFilter, which, only when they differ from the stored ones, refills the
 * adapter's shown list from its saved full copy. Each skill setting is 0, 1 or 2, chosen by
 * tapping a column in a CountRow. When AppSettings.isPremium() is false, a dialog opens over the
 * list and either starts the upgrade dialog or finishes the activity.
 */
package com.bratenix.dictionarylibrary.training;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import app.util.AppSettings;
import app.util.ColorUtils;
import app.util.DensityUtils;
import app.util.Strings;
import icons.IconButton;
import app.controls.TextIconButton;
import icons.IconSymbol;
import com.bratenix.dictionarylibrary.controls.RoundedCardLayout;
import com.bratenix.dictionarylibrary.test.BaseQuestionView;
import com.bratenix.eflatoolkit.panels.BasePanel;
import com.bratenix.eflatoolkit.panels.DialogFactory;
import shapes.ColorBar;
import ratings.ui.BaseDialog;
import ratings.ui.ConfirmDialog;

/**
 * Panel whose header, right and body areas come from BasePanel. All views are built in the
 * constructor; afterwards only filter and the lazily made filterDialog change.
 */
public class TrainingScreen extends BasePanel {

    /**
     * Compared with each word item's first language code in RecordItemView.bind to choose which
     * word goes on the left. It is read once, so a change of native language shows only on a newly
     * built screen.
     */
    private final String nativeLangCode;
    /**
     * Holds the RecordAdapter set in the constructor; setFilter reaches the adapter through it.
     */
    private final ListView recordList;

    /**
     * Null until the first filter-button tap, then kept, so later taps reuse the same dialog and
     * its listener.
     */
    private FilterDialog filterDialog;
    /**
     * Filter now applied to the list. It starts with every skill at 2, which keeps every record,
     * and only setFilter replaces it.
     */
    private FilterSettings filter;

    public TrainingScreen(Activity activity) {

        super(activity, false, true, false);

        nativeLangCode = BasePanel.getAdSettings().getNativeLanguage().getCode();

        filter = new FilterSettings();

        // ------------------
        // HEADER
        // ------------------

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);

        // Four equal-width skill labels in the same reading, writing, listening, speaking order
        // that RecordBars uses for its indicators.
        CountHeader header = new CountHeader(appContext, Color.argb(255,235,235,235));
        header.setLayoutParams(params);
        super.getHeaderPanel().addView(header);

        // -------------------------
        // filter button
        IconButton filterButton = new IconButton(appContext);
        filterButton.setSymbol(IconSymbol.Filter);
        filterButton.setSize(DensityUtils.dpToPx(appContext, 45));
        filterButton.setForeground(Color.argb(255,255,255,255));
        filterButton.setBackground(Color.argb(0,0,0,0));
        filterButton.setPressedForeground(Color.argb(255,255,255,255));
        filterButton.setPressedBackground(Color.argb(51, 251, 251, 251));
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog and its apply listener are built once. The listener calls setFilter,
                // which ignores settings equal to the current ones.
                if (filterDialog == null) {
                    filterDialog = new FilterDialog(appContext);
                    filterDialog.setApplyListener(new SettingsListener() {
                        @Override
                        public void onSelected(FilterSettings filterSettings) {
                            setFilter(filterSettings);
                        }
                    });
                }
                // The current filter is passed on every opening, so the rows show the applied
                // values, not choices left from a cancelled edit.
                filterDialog.showAt(getBodyPanel(), filter);
            }
        });
        super.getRightPanel().addView(filterButton);
        
        // -----------------
        // BODY
        // -----------------

        recordList = new ListView(appContext);
        recordList.setDividerHeight(0);
        recordList.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // The adapter starts with every record from the database; later filtering works from a
        // copy it takes of this list.
        RecordAdapter adapter = new RecordAdapter(TrainingRecordDb.getInstance(appContext).getAllRecords());
        recordList.setAdapter(adapter);
        super.getBodyPanel().addView(recordList);

        // premium check system
        if (!AppSettings.isPremium()) {
            // Built only for non-premium use and shown last, after the list has been added, so it
            // opens over the loaded body panel.
            ConfirmDialog confirmDialog = new ConfirmDialog(appContext, 1);
            confirmDialog.setTitle(Strings.get(appContext,"premiumFeature"));
            confirmDialog.setMessage(Strings.get(appContext,"wannaPreUpg"));
            confirmDialog.setPositiveText(Strings.get(appContext,"preUpg"));
            confirmDialog.setIcon(IconSymbol.MarketBasket);
            confirmDialog.setNegativeText(Strings.get(appContext,"leave"));
            confirmDialog.setNegativeIcon(IconSymbol.LogOut);
            // An outside tap can't close this dialog and Back leaves the page with it, so the
            // user must choose upgrade or leave.
            confirmDialog.setCancelable(false);
            confirmDialog.setCanceledOnTouchOutside(false);
            confirmDialog.setListener(new ConfirmDialog.ConfirmListener() {
                @Override
                public void onResult(ConfirmDialog dialog, ConfirmDialog.DialogResult result) {
                    // OK opens the upgrade dialog, which is also made non-cancelable; any other
                    // result finishes the activity.
                    if (result == ConfirmDialog.DialogResult.OK) {

                        DialogFactory.DialogBuilder upgradeDialog = DialogFactory.create(TrainingScreen.this.activity, null, false);
                        upgradeDialog.setCancelable(false);
                        upgradeDialog.setCanceledOnTouchOutside(false);
                        upgradeDialog.show(getBodyPanel());

                    } else {
                        TrainingScreen.this.activity.finish();
                    }
                }
            });

            confirmDialog.show(getBodyPanel());
        }
    }

    /**
     * Called from the filter dialog's apply listener. Equal settings are ignored, so pressing OK
     * without changes skips the refill; otherwise the new object replaces the stored one and the
     * adapter refilters from its full copy.
     */
    void setFilter(FilterSettings f) {
        if ( !filter.matches(f)) {
            filter = f;
            if ( recordList.getAdapter() != null ) {
                ((RecordAdapter)recordList.getAdapter()).applyFilter(filter);
            }
        }
    }

    /**
     * Value holder for the four skill filters. Each field is a CountRow column index: 0 keeps
     * records not yet learnt in that skill, 1 keeps learnt ones, and 2 applies no test, in the
     * column order of the header labels set in FilterDialog.
     */
    private static class FilterSettings {
        private int reading;
        private int writing;
        private int listening;
        private int speaking;

        /**
         * The default keeps every record, since a value of 2 turns off that skill's test in
         * applyFilter.
         */
        public FilterSettings() {
            reading = 2;
            writing = 2;
            listening = 2;
            speaking = 2;
        }

        /**
         * Built by FilterDialog's OK button from the states of the four rows.
         */
        public FilterSettings(int reading, int writing, int listening, int speaking) {
            this.reading = reading;
            this.writing = writing;
            this.listening = listening;
            this.speaking = speaking;
        }

        /**
         * Field-by-field equality over all four skills, used by setFilter to skip unchanged
         * settings; f is dereferenced, so null throws.
         */
        public boolean matches(FilterSettings f) {
            if (this.reading != f.reading) return false;
            if (this.writing != f.writing) return false;
            if (this.listening != f.listening) return false;
            if (this.speaking != f.speaking) return false;
            return true;
        }
    }

    /**
     * One horizontal row: a label in child 0, then three counter cells in children 1 to 3. Header
     * rows show plain text. Other rows show checkbox symbols, and a tap on a cell reports its
     * index 0 to 2 to the listener.
     */
    private static class CountRow extends LinearLayout {

        /**
         * Selected column index 0 to 2; it stays 0 until setState is called, and only setState
         * changes it.
         */
        private int state;
        private CounterListener listener;

        public CountRow(Context context, String text, boolean headerRow) {

            super(context);

            int iconMargin = DensityUtils.dpToPx(context, 5);

            LinearLayout.LayoutParams paramsRow = new LinearLayout.LayoutParams
                    (   ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );

            paramsRow.setMargins(0,
                    DensityUtils.dpToPx(context, 1),
                    0,
                    DensityUtils.dpToPx(context, 1)
            );

            this.setOrientation(HORIZONTAL);
            this.setBackgroundColor(Color.argb(25,255,255,255));
            this.setLayoutParams(paramsRow);
            // 4.6 is the sum of the children's weights, 1 for the label plus 3 × 1.2 for the
            // counters, so the counters share 3.6/4.6 of the width.
            this.setWeightSum(4.6f);

            LinearLayout.LayoutParams paramsLabel = new LinearLayout.LayoutParams
                    (   ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );

            paramsLabel.gravity = Gravity.CENTER_VERTICAL;
            paramsLabel.width = 0;
            paramsLabel.setMargins(iconMargin, 0, iconMargin, 0);
            paramsLabel.weight = 1.0f;

            TextView labelItem = new TextView(context);
            labelItem.setText(text);
            labelItem.setTextColor(Color.argb(255,235,235,235));
            labelItem.setTextSize(15f);
            labelItem.setLayoutParams(paramsLabel);

            labelItem.setText(text);

            addView(labelItem);

            // One listener shared by the three cells; the tag, set only on non-header rows, tells
            // which column was tapped.
            OnClickListener clickListener = new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if ( listener != null ) {
                        // Cells without a tag are ignored, so no index is invented.
                        if (view.getTag() != null)
                            listener.onCountClick(CountRow.this, (Integer) view.getTag());
                    }
                }
            };

            LinearLayout.LayoutParams paramsCounter = new LinearLayout.LayoutParams
                    (   ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );

            paramsCounter.gravity = Gravity.CENTER_VERTICAL;
            paramsCounter.width = 0;
            paramsCounter.height = DensityUtils.dpToPx(context, 40);
            // The same params object goes to all three cells, so each gets weight 1.2 and a fixed
            // 40 dp height.
            paramsCounter.weight = 1.2f;
            paramsCounter.setMargins(DensityUtils.dpToPx(context, 1), 0, DensityUtils.dpToPx(context, 1), 0);

            for (int i = 0; i < 3; i++) {
                TextView counterItem = new TextView(context);
                // Cells start with the row text. For header rows, setLabels replaces it; for skill
                // rows, setState replaces it when showAt runs.
                counterItem.setText(text);
                counterItem.setTextColor(Color.argb(255,255,255,255));
                counterItem.setBackgroundColor(Color.argb(25,255,255,255));
                counterItem.setLayoutParams(paramsCounter);
                counterItem.setPadding(iconMargin, iconMargin, 0, 0);
                counterItem.setTextSize((headerRow) ? 15f : 20f);

                if ( !headerRow ) {
                    // The symbol typeface lets the CheckBox codes written by setState render as
                    // icons.
                    counterItem.setTypeface(IconButton.getSymbolTypeface(
                            context));
                    // Tag i is the column index passed to onCountClick, which the dialog stores as
                    // the row state.
                    counterItem.setTag(i);
                    counterItem.setOnClickListener(clickListener);
                }

                addView(counterItem);
            }
        }

        public int getState() {
            return state;
        }

        /**
         * Child i shows checked when state equals i - 1. Example: setState(2) checks child 3, the
         * no-filter column, and empties the other two. A value outside 0 to 2 leaves all three
         * empty.
         */
        public void setState(int state) {
            this.state = state;
            for (int i = 1; i < this.getChildCount(); i++) {
                TextView counterText = (TextView)getChildAt(i);
                counterText.setText((state == (i-1)) ? IconSymbol.CheckBoxChecked.code : IconSymbol.CheckBoxEmpty.code);
            }

        }

        /**
         * Writes one text per counter cell in column order. An array of any length other than 3 is
         * ignored, and the cells keep their current text.
         */
        public void setLabels(String[] texts) {
            if ( texts.length != 3 )
                return;
            for (int i = 1; i < this.getChildCount(); i++) {
                TextView counterText = (TextView)getChildAt(i);
                counterText.setText(texts[i-1]);
            }

        }

        public void setListener(CounterListener listener) {
            this.listener = listener;
        }
    }

    /**
     * Reusable filter picker: a header row of column titles, four skill rows and Cancel/OK buttons
     * inside a rounded card in the theme color. showAt resets the row states on every opening, and
     * only OK reports them.
     */
    private static class FilterDialog extends BaseDialog {

        private final CountRow readingRow;
        private final CountRow writingRow;
        private final CountRow listeningRow;
        private final CountRow speakingRow;

        /**
         * Set by TrainingScreen. While it is null, OK only closes the dialog.
         */
        private SettingsListener applyListener;

        protected FilterDialog(Context context) {
            super(context);

            int spaceMargin = DensityUtils.dpToPx(context, 10);
            int iconMargin = DensityUtils.dpToPx(context, 5);

            int bgColor = AppSettings.getThemeColor();
            int foreColor = Color.argb(255, 255, 255, 255);

            LinearLayout.LayoutParams paramsButton = new LinearLayout.LayoutParams
                    (   ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );

            // Both buttons share these params, so with weight 1 each in a sum of 2 they split the
            // width evenly.
            paramsButton.weight = 1f;
            paramsButton.setMargins(iconMargin, spaceMargin, iconMargin, spaceMargin);

            TextIconButton buttonApply = new TextIconButton(context);
            // Colors are inverted from the card: white background with text in the theme color.
            buttonApply.setBackColor(foreColor);
            buttonApply.setFontColor(bgColor);
            buttonApply.setText(Strings.get(context,"ok"));
            buttonApply.setSymbol(IconSymbol.Check);
            buttonApply.setLayoutParams(paramsButton);

            buttonApply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    if ( applyListener != null ) {
                        // A fresh FilterSettings is built from the rows' current states each time,
                        // so the screen's stored filter object is never changed in place.
                        applyListener.onSelected(new FilterSettings(
                                readingRow.getState(),
                                writingRow.getState(),
                                listeningRow.getState(),
                                speakingRow.getState()
                        ));
                    }
                }
            });

            TextIconButton buttonCancel = new TextIconButton(context);
            buttonCancel.setFontColor(bgColor);
            buttonCancel.setBackColor(foreColor);
            buttonCancel.setText(Strings.get(context,"cancel"));
            buttonCancel.setSymbol(IconSymbol.Cancel);
            buttonCancel.setLayoutParams(paramsButton);

            buttonCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancel only closes the dialog. Row edits are dropped because showAt rewrites
                    // every row from the stored filter on the next opening.
                    dismiss();
                }
            });

            LinearLayout.LayoutParams paramsLayoutButtons = new LinearLayout.LayoutParams
                    (   ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );

            paramsLayoutButtons.setMargins(iconMargin, spaceMargin, iconMargin, spaceMargin);

            LinearLayout layoutButtons = new LinearLayout(context);
            layoutButtons.setOrientation(LinearLayout.HORIZONTAL);
            layoutButtons.setLayoutParams(paramsLayoutButtons);
            layoutButtons.setWeightSum(2f);
            layoutButtons.addView(buttonCancel);
            layoutButtons.addView(buttonApply);

            GradientDrawable gridHeaderBgDrawable = new GradientDrawable();
            gridHeaderBgDrawable.setColor(bgColor);
            // The corner radius reuses the 10 dp spacing value.
            gridHeaderBgDrawable.setCornerRadius(spaceMargin);

            RelativeLayout.LayoutParams layoutGridParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutGridParams.setMargins(spaceMargin, 0, spaceMargin, 0);
            layoutGridParams.addRule(RelativeLayout.CENTER_VERTICAL);

            LinearLayout gridLayout = new LinearLayout(context);
            gridLayout.setOrientation(LinearLayout.VERTICAL);
            gridLayout.setBackground(gridHeaderBgDrawable);
            gridLayout.setLayoutParams(layoutGridParams);
            gridLayout.setElevation(iconMargin);

            // Makes each skill row act like a radio group: a tap sets that row's state to the
            // tapped column, which unchecks the other two.
            CounterListener clickListener = new CounterListener() {
                @Override
                public void onCountClick(CountRow row, int number) {
                    row.setState(number);
                }
            };

            // The header row has no listener and no tags. Its three cells show column titles in
            // the same 0, 1, 2 order that FilterSettings and applyFilter use.
            CountRow filterHeaderRow = new CountRow(context, "", true);
            filterHeaderRow.setLabels(new String[]{ Strings.get(context,"notLearnt"),
                    Strings.get(context,"learnt"),
                    Strings.get(context,"noFilter") });

            // Each skill row shares the one click listener; which row was tapped comes from the
            // row argument.
            readingRow = new CountRow(context, Strings.get(context,"readingCounts"), false);
            readingRow.setListener(clickListener);

            writingRow = new CountRow(context, Strings.get(context,"writingCounts"), false);
            writingRow.setListener(clickListener);

            listeningRow = new CountRow(context, Strings.get(context,"listeningCounts"), false);
            listeningRow.setListener(clickListener);

            speakingRow = new CountRow(context, Strings.get(context,"speakingCounts"), false);
            speakingRow.setListener(clickListener);

            // Order: header, then reading, writing, listening and speaking, then the buttons. Each
            // CountRow adds 1 dp top and bottom margins.
            gridLayout.addView(filterHeaderRow);
            gridLayout.addView(readingRow);
            gridLayout.addView(writingRow);
            gridLayout.addView(listeningRow);
            gridLayout.addView(speakingRow);
            gridLayout.addView(layoutButtons);

            super.getRootLayout().addView(gridLayout);
        }

        public void setApplyListener(SettingsListener applyListener) {
            this.applyListener = applyListener;
        }

        /**
         * Copies the given settings into the four rows before showing, so the dialog opens on the
         * applied filter rather than on earlier edits.
         */
        void showAt(View view, FilterSettings filterSettings) {
            readingRow.setState(filterSettings.reading);
            writingRow.setState(filterSettings.writing);
            listeningRow.setState(filterSettings.listening);
            speakingRow.setState(filterSettings.speaking);
            super.show(view);
        }
    }

    /**
     * Four single-line skill labels of equal weight, 1 each of a sum of 4, in reading, writing,
     * listening, speaking order; the caller picks only the font color.
     */
    public static class CountHeader extends LinearLayout {

        public CountHeader(Context context, int fontColor) {

            super(context);

            this.setOrientation(HORIZONTAL);
            this.setWeightSum(4);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );

            params.weight = 1.0f;
            // Width 0 lets the weights alone split the row; one params object is shared by all
            // four labels.
            params.width = 0;
            params.setMargins(DensityUtils.dpToPx(context, 3), 0, 0, 0);

            for (int i = 0; i < 4; i++) {
                TextView counterItem = new TextView(context);
                counterItem.setTextColor(fontColor);
                counterItem.setTextSize(15f);
                counterItem.setLayoutParams(params);
                counterItem.setSingleLine(true);
                String text = Strings.get(context, (i==0) ?
                        "readingCounts" : (i==1) ?
                            "writingCounts" : (i==2) ?
                                "listeningCounts" : "speakingCounts");
                counterItem.setText(text);
                addView(counterItem);
            }

        }
    }

    /**
     * Three bottom-aligned bars of rising height. They show one skill's progress as the gap
     * between correct and wrong answers.
     */
    private static class BarIndicator extends LinearLayout {

        /**
         * Empty-bar color: the font color at alpha 30, read from AppSettings when each indicator
         * is built.
         */
        private final int barColor = ColorUtils.withAlpha(30, AppSettings.getFontColor());

        public BarIndicator(Context context) {

            super(context);

            int barMargins = DensityUtils.dpToPx(context, 1);
            int barWidth = DensityUtils.dpToPx(context, 6);
            int barMinHeight = DensityUtils.dpToPx(context, 10);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                    (   ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );

            params.weight = 1.0f;
            params.gravity = Gravity.CENTER_HORIZONTAL;
            // Left margin of 15 × 1 dp.
            params.setMargins(barMargins*15, 0, 0, 0);

            this.setOrientation(HORIZONTAL);
            this.setLayoutParams(params);

            for (int i = 0; i < 3; i++) {

                LinearLayout.LayoutParams paramsBar = new LinearLayout.LayoutParams
                        (   ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        );

                paramsBar.width = barWidth;
                // Each step adds 0.65 of the minimum height. Example with a 10 px minimum: i = 0
                // gives 10, i = 1 gives (int)6.5 + 10 = 16, and i = 2 gives 13 + 10 = 23.
                paramsBar.height = (int)(i*0.65f*barMinHeight) + barMinHeight;
                paramsBar.gravity = Gravity.BOTTOM;
                paramsBar.setMargins(barMargins, 0, barMargins, 0);

                ColorBar bar = new ColorBar(context);
                bar.setColor(barColor);
                bar.setLayoutParams(paramsBar);
                addView(bar);
            }
        }

        public void setProgress(TrainingRecord.Counts counts) {
            // The number of bars to fill is the absolute gap. Example: 4 correct and 1 wrong fill
            // 3 bars in the correct color; 1 correct and 3 wrong fill 2 in the wrong color; any
            // gap of 3 or more fills all three.
            int barCount = Math.abs(counts.getCorrect() - counts.getWrong());
            // A tie picks the wrong color, but barCount is then 0, so no bar uses it.
            int fillColor = (counts.getCorrect() > counts.getWrong()) ? BaseQuestionView.CorrectColor : BaseQuestionView.WrongColor;
            for (int i = 0; i < this.getChildCount(); i++) {
                // Only ColorBar children are recolored. Bars at index barCount and above go back
                // to the empty color, so a recycled view doesn't keep earlier fills.
                if ( getChildAt(i) instanceof ColorBar) {
                    ((ColorBar) getChildAt(i)).setColor((i < barCount) ? fillColor : barColor);
                }
            }
        }
    }

    /**
     * Row of four BarIndicators, one per skill, in the same order as CountHeader's labels.
     */
    public static class RecordBars extends LinearLayout {
        private final BarIndicator readingBar;
        private final BarIndicator writingBar;
        private final BarIndicator listeningBar;
        private final BarIndicator speakingBar;


        public RecordBars(Context context) {

            super(context);

            this.setOrientation(HORIZONTAL);
            this.setWeightSum(4f);

            readingBar = new BarIndicator(context);
            writingBar = new BarIndicator(context);
            listeningBar = new BarIndicator(context);
            speakingBar = new BarIndicator(context);

            this.addView(readingBar);
            this.addView(writingBar);
            this.addView(listeningBar);
            this.addView(speakingBar);
        }

        /**
         * Pushes each skill's counts into its indicator; recordItem is dereferenced, so it must
         * not be null.
         */
        public void setRecordItem(TrainingRecord recordItem) {
            readingBar.setProgress(recordItem.getReadingCounts());
            writingBar.setProgress(recordItem.getWritingCounts());
            listeningBar.setProgress(recordItem.getListeningCounts());
            speakingBar.setProgress(recordItem.getSpeakingCounts());
        }
    }

    /**
     * Inner class: it reads appContext and nativeLangCode from the enclosing screen.
     */
    private class RecordItemView extends RoundedCardLayout {

        private final TextView firstText;
        private final TextView secondText;
        private final RecordBars bars;

        RecordItemView(Context context) {

            super(context, LinearLayout.VERTICAL);

            LinearLayout.LayoutParams paramsLang = new LinearLayout.LayoutParams
                    (   ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );

            paramsLang.setMargins(horizontalMargin*2, 0, 0, 0);
            paramsLang.weight = 1.0f;

            firstText = new TextView(context);
            // Both words use the app font size plus 2; the second takes a color derived by
            // ColorUtils.lighten with -0.1, so the two differ.
            firstText.setTextSize(AppSettings.getFontSize() + 2);
            firstText.setTextColor(AppSettings.getFontColor());
            firstText.setLayoutParams(paramsLang);

            secondText = new TextView(context);
            secondText.setTextSize(AppSettings.getFontSize() + 2);
            secondText.setTextColor(ColorUtils.lighten(AppSettings.getFontColor(), -0.1f));
            secondText.setLayoutParams(paramsLang);

            LinearLayout layoutText = new LinearLayout(context);
            layoutText.setOrientation(LinearLayout.HORIZONTAL);
            layoutText.setLayoutParams(new LinearLayout.LayoutParams
                    (   LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    )
            );
            // Both texts share paramsLang with weight 1, so each takes half of the sum of 2.
            layoutText.setWeightSum(2f);
            layoutText.addView(firstText);
            layoutText.addView(secondText);

            content.addView(layoutText);

            LinearLayout.LayoutParams paramsBars = new LinearLayout.LayoutParams
                    (   ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );

            // The bars are inset 40 dp on each side.
            paramsBars.setMargins(DensityUtils.dpToPx(appContext, 40),
                    horizontalMargin,
                    DensityUtils.dpToPx(appContext, 40),
                    horizontalMargin);

            bars = new RecordBars(context);
            bars.setLayoutParams(paramsBars);
            content.addView(bars);

        }

        /**
         * Called from getView on both new and recycled views, so every shown value is rewritten
         * each time. The bars update even when the word item is missing.
         */
        public void bind(TrainingItem item, TrainingRecord recordItem) {
            bars.setRecordItem(recordItem);
            if ( item != null ) {
                // Word order depends on whether nativeLangCode equals the item's first language
                // code. When it doesn't match, the two words are swapped.
                if (nativeLangCode.equals(item.getLangCode1())) {
                    firstText.setText(item.getWord1() );
                    secondText.setText(item.getWord2());
                } else {
                    firstText.setText(item.getWord2());
                    secondText.setText(item.getWord1());
                }
            } else {
                // A missing word item blanks both texts, so a recycled view doesn't keep the
                // previous row's words.
                firstText.setText("");
                secondText.setText("");
            }
        }
    }

    /**
     * Adapter whose shown list is the records field itself, while allRecords is a separate full
     * copy used as the source for every filter run.
     */
    private class RecordAdapter extends ArrayAdapter<TrainingRecord> {

        /**
         * Shallow copy of the starting list. applyFilter never changes it, so each run starts from
         * every record.
         */
        private final ArrayList<TrainingRecord> allRecords;
        /**
         * The same list the ArrayAdapter was built on, so changes made here are what the list view
         * shows.
         */
        private final ArrayList<TrainingRecord> records;

        RecordAdapter(ArrayList<TrainingRecord> list) {

            super(appContext, android.R.layout.list_content, list);

            records = list;
            // Must be copied here, before any clear(), because clear() empties the shared list.
            allRecords = (ArrayList<TrainingRecord>) records.clone();
        }

        /**
         * Rebuilds records from allRecords. A record stays only if it passes the test for every
         * skill whose setting isn't 2.
         */
        public void applyFilter(FilterSettings f) {
            // ArrayAdapter.clear empties the list the adapter was built on, which is records.
            clear();

            // Every skill uses the same test on correct minus wrong: a value above 2 counts as
            // learnt.
            for (TrainingRecord r : allRecords) {

                // reading section
                if (f.reading != 2) {
                    int actual = r.getReadingCounts().getCorrect() - r.getReadingCounts().getWrong();
                    // Skip the record when its learnt result doesn't match the setting. Example: 5
                    // correct and 1 wrong give 4, which is not ≤ 2, so setting 1 keeps it and
                    // setting 0 drops it. 2 correct and 1 wrong give 1, so setting 0 keeps it and
                    // setting 1 drops it.
                    if ( (actual <= 2) == (f.reading == 1) )
                        continue;
                }

                // writing section
                if (f.writing != 2) {
                    int actual = r.getWritingCounts().getCorrect() - r.getWritingCounts().getWrong();
                    // Same rule for writing. A record already dropped by an earlier skill never
                    // reaches this test.
                    if ( (actual <= 2) == (f.writing == 1) )
                        continue;
                }

                // listening section
                if (f.listening != 2) {
                    int actual = r.getListeningCounts().getCorrect() - r.getListeningCounts().getWrong();
                    if ( (actual <= 2) == (f.listening == 1) )
                        continue;
                }

                // speaking section
                if (f.speaking != 2) {
                    int actual = r.getSpeakingCounts().getCorrect() - r.getSpeakingCounts().getWrong();
                    if ( (actual <= 2) == (f.speaking == 1) )
                        continue;
                }

                // Added straight to the backing list; the list view shows the change only after
                // the notify below.
                records.add(r);
            }

            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Reuses convertView when one is given. Every view this adapter returns is a
            // RecordItemView, so the cast holds for views it made.
            RecordItemView itemView = convertView == null ?
                    new RecordItemView(appContext) :
                    (RecordItemView)convertView;

            // The position indexes the filtered records list, not allRecords.
            TrainingRecord record = records.get(position);

            // Records hold only a word item id, so the word text is looked up on every bind; a
            // null result makes bind blank the texts.
            TrainingItem wordItem = TrainingDatabase.getInstance(appContext).getItemById(record.getWordItemId());

            itemView.bind(wordItem, record);

            return itemView;
        }
    }

    /**
     * Receives the settings built by FilterDialog's OK button.
     */
    private interface SettingsListener {
        void onSelected(FilterSettings filterSettings);
    }

    /**
     * Receives the tapped row and the column index 0 to 2 taken from the cell's tag.
     */
    private interface CounterListener {
        void onCountClick(CountRow row, int number);
    } 

}
