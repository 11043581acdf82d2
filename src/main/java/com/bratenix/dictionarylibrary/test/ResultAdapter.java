/*
 * Turns a list of TestResult records into card rows for a list view, one row per result showing
 * question count, right and wrong answers, elapsed time and points. getView reuses a row when one
 * is passed in and rebinds it, so a row is built once and later only its value texts change. Each
 * row is a horizontal card of five weighted cells, each an icon glyph above a value text.
 */
package com.bratenix.dictionarylibrary.test;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.AppSettings;
import app.util.ColorUtils;
import app.util.DensityUtils;

import icons.IconButton;
import icons.IconSymbol;

import com.bratenix.dictionarylibrary.controls.RoundedCardLayout;

import profile.TestTime;

import java.util.ArrayList;

class ResultAdapter extends ArrayAdapter<TestResult> {
    private final Context context;
    private final ArrayList<TestResult> items;

    public ResultAdapter(Context context, ArrayList<TestResult> items) {
        super(context, android.R.layout.list_content, items);
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A non-null convertView is cast to ResultRow, so the cast depends on the list view only
        // handing back rows this adapter created.
        ResultRow row = (convertView == null)
                ? new ResultRow(context)
                : (ResultRow) convertView;

        row.bind(items.get(position));
        return row;
    }

    // ===========  INNER CARD ROW VIEW  ===========
    private class ResultRow extends RoundedCardLayout {
        private final AnswerCell questionsCell, rightCell, wrongCell, timeCell, pointCell;

        ResultRow(Context context) {
        	super(context, LinearLayout.HORIZONTAL);
        	// The cell weights add up to this sum: 1 + 1 + 1 + 1.6 + 1.4 = 6, so the time cell
        	// gets 1.6/6, about 27%, of the row width.
        	content.setWeightSum(6);
            
            questionsCell = new AnswerCell(context, IconSymbol.QuestionMark, 1);
            content.addView(questionsCell);

            rightCell = new AnswerCell(context, IconSymbol.Check, 1);
            content.addView(rightCell);

            wrongCell = new AnswerCell(context, IconSymbol.Cancel, 1);
            content.addView(wrongCell);

            timeCell = new AnswerCell(context, IconSymbol.Clock, 1.6f);
            content.addView(timeCell);

            pointCell = new AnswerCell(context, IconSymbol.Star, 1.4f);
            content.addView(pointCell);
        }

        public void bind(TestResult r) {
            questionsCell.setValue(String.valueOf(r.getQuestionCount()));
            rightCell.setValue(String.valueOf(r.getRightAnswers()));
            wrongCell.setValue(String.valueOf(r.getWrongAnswers()));
            // The stored time goes through TestTime and is shown as minutes and seconds.
            timeCell.setValue(TestTime.of(r.getTime()).format("mm:ss"));
            pointCell.setValue(String.valueOf(r.getPoint()));
        }
    }

    // ===========  INNER ANSWER CELL  ===========
    private class AnswerCell extends LinearLayout {

        private final TextView valueView;

        public AnswerCell(Context context, IconSymbol icon, float weight) {
            super(context);

            LayoutParams cellParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            cellParams.setMargins(
                    0,
                    DensityUtils.dpToPx(context, 10),
                    0,
                    DensityUtils.dpToPx(context, 10));
            cellParams.weight = weight;
            // A width of 0 with a weight lets the parent's weight sum alone decide the cell's
            // width, regardless of its content.
            cellParams.width = 0;

            setOrientation(VERTICAL);
            setLayoutParams(cellParams);

            LayoutParams iconLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            iconLp.gravity = Gravity.CENTER_HORIZONTAL;

            TextView iconView = new TextView(context);
            iconView.setTextSize(24);
            // The icon is a text glyph drawn in the symbol typeface set below, at alpha 120 of 255
            // over the app font color, so it reads dimmer than the value.
            iconView.setText(icon.code);
            iconView.setTextColor(ColorUtils.withAlpha(120, AppSettings.getFontColor()));
            iconView.setLayoutParams(iconLp);
            iconView.setTypeface(IconButton.getSymbolTypeface(context));
            iconView.setIncludeFontPadding(false);
            addView(iconView);

            LayoutParams txtLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            txtLp.gravity = Gravity.CENTER_HORIZONTAL;

            valueView = new TextView(context);
            valueView.setTextSize(21);
            valueView.setTextColor(AppSettings.getFontColor());
            valueView.setLayoutParams(txtLp);

            addView(valueView);
        }

        /**
         * Only the value text changes on rebind; the icon is fixed when the cell is created.
         */
        public void setValue(String text) {
            valueView.setText(text);
        }
    }
}
