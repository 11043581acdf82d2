/*
 * Builds a statistics menu page with two menu entries, a ring showing the reward score, and a
 * four-column grid of attempt, right and wrong counts for reading, writing, listening, speaking
 * and their total. The constructor fills the grid once through updateCounts and sets the ring from
 * RewardCounter. After that, the view re-reads both only when it is attached to a window while the
 * static TrainingRecordDb.dataChanged flag is set. ScoreRing turns a score into a level icon, a
 * sweep angle and a number, and StatsRow lays out one label plus three value cells and accepts
 * exactly three strings.
 */
package app.menu;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import icons.IconButton;
import icons.IconSymbol;
import stars.RewardCounter;
import app.items.MenuIds;
import app.util.DensityUtils;
import app.util.Strings;
import app.widgets.ProgressRing;
import com.bratenix.dictionarylibrary.training.TrainingRecordDb;

public class StatsView extends BaseMenu {

    /**
     * Kept as a field so the attach listener can refresh the score after training data changes.
     */
    private final ScoreRing scoreRing;

    /**
     * The five data rows are fields because updateCounts rewrites their cells on every refresh,
     * while the header row stays local since its labels never change.
     */
    private final StatsRow readingRow;
    private final StatsRow writingRow;
    private final StatsRow listeningRow;
    private final StatsRow speakingRow;
    private final StatsRow totalRow;

    public StatsView(Context context) {
        super(context);

        addItem(MenuIds.TEST_RESULTS, Strings.get(this.context, "testRes"), 20);
        addItem(MenuIds.STATISTICS, Strings.get(this.context, "statistics"), 28);

        LinearLayout.LayoutParams ringParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ringParams.setMargins(0, 0, 0, DensityUtils.dpToPx(this.context, 10));
        ringParams.gravity = Gravity.CENTER_HORIZONTAL;

        scoreRing = new ScoreRing(this.context);
        scoreRing.setLayoutParams(ringParams);
        scoreRing.setScore(RewardCounter.getScore());
        contentLayout.addView(scoreRing);

        // In title mode the cells get smaller, dimmer text and no top padding, and the empty label
        // leaves the first column blank so the three headings sit over the value cells.
        StatsRow gridTitleRow = new StatsRow(this.context, true,"");
        gridTitleRow.setValues(new String[] {Strings.get(this.context, "quesCount"), Strings.get(this.context, "rightAns"), Strings.get(this.context, "wronAns")});

        readingRow = new StatsRow(this.context, false, Strings.get(this.context, "readingCounts"));
        writingRow = new StatsRow(this.context, false, Strings.get(this.context, "writingCounts"));
        listeningRow = new StatsRow(this.context, false, Strings.get(this.context, "listeningCounts"));
        speakingRow = new StatsRow(this.context, false, Strings.get(this.context, "speakingCounts"));
        totalRow = new StatsRow(this.context, false,Strings.get(this.context, "total"));

        // Cells are filled before the rows are added to contentLayout, because updateCounts only
        // needs the row fields to exist, not to be attached.
        updateCounts();

        contentLayout.addView(gridTitleRow);
        contentLayout.addView(readingRow);
        contentLayout.addView(writingRow);
        contentLayout.addView(listeningRow);
        contentLayout.addView(speakingRow);
        contentLayout.addView(totalRow);

        // The refresh is tied to attaching rather than to construction, so a view that is detached
        // and later reattached can pick up new data.
        this.addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // The flag is cleared before reloading, so one change to the training records
                // causes at most one reload, on the next attach, and attaching again without a new
                // change keeps the values already shown.
                if(TrainingRecordDb.dataChanged)
                {
                    TrainingRecordDb.dataChanged = false;
                    updateCounts();
                    scoreRing.setScore(RewardCounter.getScore());
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /**
     * Reads the training record singleton and writes attempts, correct and wrong, in that order,
     * into each row. The order must match the header's question, right and wrong columns, because
     * setValues puts values[0..2] into cells one to three.
     */
    private void updateCounts()
    {
        TrainingRecordDb recordDb = TrainingRecordDb.getInstance(this.context);

        readingRow.setValues(new String[] {String.valueOf(recordDb.getReadingTotals().getAttempts()), String.valueOf(recordDb.getReadingTotals().getCorrect()), String.valueOf(recordDb.getReadingTotals().getWrong())});
        writingRow.setValues(new String[] {String.valueOf(recordDb.getWritingTotals().getAttempts()), String.valueOf(recordDb.getWritingTotals().getCorrect()), String.valueOf(recordDb.getWritingTotals().getWrong())});
        listeningRow.setValues(new String[] {String.valueOf(recordDb.getListeningTotals().getAttempts()), String.valueOf(recordDb.getListeningTotals().getCorrect()), String.valueOf(recordDb.getListeningTotals().getWrong())});
        speakingRow.setValues(new String[] {String.valueOf(recordDb.getSpeakingTotals().getAttempts()), String.valueOf(recordDb.getSpeakingTotals().getCorrect()), String.valueOf(recordDb.getSpeakingTotals().getWrong())});
        totalRow.setValues(new String[] {String.valueOf(recordDb.getTotalAttempts()), String.valueOf(recordDb.getTotalCorrect()), String.valueOf(recordDb.getTotalWrong())});
    }

    /**
     * A fixed-size badge made of a 90 dp vertical text block (icon glyph over the score) inside a
     * 120 dp ProgressRing, both centred in this RelativeLayout. The ring is added after the text
     * block, so it is drawn above it, and the 15 dp left on each side keeps its stroke clear of
     * the text.
     */
    private static class ScoreRing extends RelativeLayout
    {
        private final ProgressRing ring;
        private final TextView titleView;
        private final TextView scoreView;

        public ScoreRing(Context context)
        {
            super(context);
            // Shared 5 dp unit used for the text spacing and the ring shadow width, and, times
            // 1.3, for the ring stroke (6.5 dp).
            final int margin = DensityUtils.dpToPx(context, 5);
            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            titleParams.gravity = Gravity.CENTER_HORIZONTAL;
            titleParams.setMargins(0, margin, 0, 0);

            titleView = new TextView(context);
            // setScore writes IconSymbol codes into this view, which is why it uses the symbol
            // typeface from IconButton.
            titleView.setTypeface(IconButton.getSymbolTypeface(context));
            // The size is already converted from dp to pixels, so COMPLEX_UNIT_PX stops it being
            // scaled a second time.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dpToPx(context, 36));
            titleView.setTextColor(Color.argb(255, 255, 255, 255));
            titleView.setLayoutParams(titleParams);

            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textParams.gravity = Gravity.CENTER_HORIZONTAL;
            textParams.setMargins(0, margin, 0, 0);

            scoreView =  new TextView(context);
            scoreView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dpToPx(context, 23));
            scoreView.setTextColor(Color.argb(255, 255, 255, 255));
            scoreView.setLayoutParams(textParams);


            RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A fixed 90 dp square which, with CENTER_IN_PARENT, sits in the middle of the ring's
            // 120 dp box.
            textLayoutParams.height = textLayoutParams.width = DensityUtils.dpToPx(context, 90);
            textLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            LinearLayout textLayout = new LinearLayout(context);
            textLayout.setOrientation(LinearLayout.VERTICAL);
            textLayout.setLayoutParams(textLayoutParams);
            textLayout.addView(titleView);
            textLayout.addView(scoreView);
            this.addView(textLayout);


            RelativeLayout.LayoutParams ringParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ringParams.width = ringParams.height = DensityUtils.dpToPx(context, 120);
            ringParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            ring = new ProgressRing(context);
            ring.setStartAngle(270);
            ring.setStrokeWidth(margin * 1.3f);
            ring.setStrokeColor(Color.argb(255, 250, 250, 250));
            ring.setShadowWidth(margin);
            // Alpha is (int)(255 * 0.14) = 35, which gives a faint grey shadow.
            ring.setShadowColor(Color.argb((int) (255 * 0.14), 200, 200, 200));
            ring.setLayoutParams(ringParams);
            this.addView(ring);
        }

        /**
         * Example: 23456 gives level 2 and progress 3456, so the sweep is 3456 * 360 / 10000 =
         * 124.4 degrees, the icon is SpiceFlight and the text reads 23456. A score of exactly
         * 10000 gives level 1 with an empty ring.
         */
        public void setScore(int score)
        {
            // The ten-thousands give the level, the rest the progress within it
            int ringLevel = score / 10000;
            int levelProgress = score % 10000;

            // For non-negative scores progress is below 10000, so the integer product stays at
            // most 3,599,640 and fits in an int. Dividing by 10000.0f keeps the fraction of a
            // degree.
            ring.setSweepAngle(levelProgress * 360 / 10000.0f);

            // Levels 0 to 3 each have their own icon, and every level from 4 up shares the Award
            // icon while the ring keeps cycling.
            switch (ringLevel)
            {
                case 0:
                    this.titleView.setText(IconSymbol.PaperFlight.code);
                    break;
                case 1:
                    this.titleView.setText(IconSymbol.Flight.code);
                    break;
                case 2:
                    this.titleView.setText(IconSymbol.SpiceFlight.code);
                    break;
                case 3:
                    this.titleView.setText(IconSymbol.Rocket.code);
                    break;
                default:
                    this.titleView.setText(IconSymbol.Award.code);
                    break;
            }

            this.scoreView.setText(String.valueOf(score));
        }
    }

    /**
     * One grid line with a label column of weight 1.0 and three cells of weight 1.2 each, which
     * add up to the weight sum of 4.6. The label therefore gets about 22 percent of the width and
     * each cell about 26 percent.
     */
    private static class StatsRow extends LinearLayout
    {
        public StatsRow(Context context, boolean title, String valueName)
        {
            super(context);

            final int margin = DensityUtils.dpToPx(context, 5);

            LinearLayout.LayoutParams rowParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rowParams.setMargins(0, DensityUtils.dpToPx(context, 1), 0, DensityUtils.dpToPx(context, 1));
            this.setOrientation(LinearLayout.HORIZONTAL);
            this.setBackgroundColor(Color.argb(25, 255, 255, 255));
            this.setLayoutParams(rowParams);
            this.setWeightSum(4.6f);

            LinearLayout.LayoutParams textParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textParams.gravity = Gravity.CENTER_VERTICAL;
            // A width of 0 lets the weight alone decide this view's share of the row.
            textParams.width = 0;
            textParams.setMargins(margin, 0, margin, 0);
            textParams.weight = 1.0f;
            TextView tv = new TextView(context);
            tv.setText(valueName);
            tv.setTextColor(Color.argb(255, 235, 235, 235));
            tv.setTextSize(15);
            tv.setLayoutParams(textParams);
            tv.setText(valueName);
            tv.setSingleLine(true);
            this.addView(tv);

            // One params object is shared by all three cells, so a change to it affects every cell
            // in the row.
            LinearLayout.LayoutParams cellParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            cellParams.gravity = Gravity.CENTER_VERTICAL;
            cellParams.width = 0;
            cellParams.height = DensityUtils.dpToPx(context, 40);
            cellParams.weight = 1.2f;
            cellParams.setMargins(DensityUtils.dpToPx(context, 1), 0, DensityUtils.dpToPx(context, 1), 0);

            // Child order matters: index 0 is the label, and indexes 1 to 3 are the cells that
            // setValues fills.
            for (int i = 0; i < 3; i++) {
                TextView cellView = new TextView(context);
                cellView.setTextColor(title?Color.argb(255, 235, 235, 235):Color.argb(255, 255, 255, 255));
                cellView.setTextSize(title ? 15 : 20);
                cellView.setBackgroundColor(Color.argb(25, 255, 255, 255));
                cellView.setLayoutParams(cellParams);
                cellView.setPadding(margin, title?0:margin, 0, 0);
                this.addView(cellView);
            }
        }

        /**
         * Silently ignores any array whose length is not three. Otherwise values[0], values[1] and
         * values[2] go to cells 1, 2 and 3, and the label is left untouched. A null array throws.
         */
        public void setValues(String[] values)
        {
            if (values.length != 3)
                return;

            for (int i=1; i<this.getChildCount(); i++)
            {
                TextView tv = (TextView)this.getChildAt(i);
                tv.setText(values[i-1]);
            }
        }
    }

}
