/*
 * Lays out word chips in rows that wrap, as a vertical stack of horizontal LinearLayout rows.
 * addChip places each chip in the last usable row or opens a new row, judging fit from each chip's
 * estimated width rather than its measured size. getChip and getChipCount read the chips back in
 * insertion order across rows, and removeChip takes a chip out wherever it sits. The direction
 * field is shared by addChip and getChip: with value 1, chips are inserted at the front of a row
 * and read from its end, so the logical order stays the same.
 */
package com.bratenix.dictionarylibrary.makingsentence;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.util.DensityUtils;

public class FlowLayout extends LinearLayout
{
    /**
     * maxWidth is the row width budget (340dp) used only by the fit test in addChip.
     * horizontalPadding and verticalPadding are the margins placed around every chip, and each
     * chip's horizontal margins count toward the row width.
     */
    private final int maxWidth, horizontalPadding, verticalPadding;
    private final Context context;
    /**
     * Only the value 1 changes behaviour, reversing the order within each row. Any other value,
     * including the default 0, appends chips in reading order.
     */
    private int direction = 0;

    public FlowLayout(Context context)
    {
        super(context);

        this.context = context;
        maxWidth = DensityUtils.dpToPx(this.context, 340);
        horizontalPadding = DensityUtils.dpToPx(context, 5);
        verticalPadding = DensityUtils.dpToPx(context, 5);
        setOrientation(VERTICAL);
    }

    /**
     * Sums the estimated widths of the chips in a row plus both horizontal margins of each,
     * matching how addChip sizes a new chip. Every child of the row must be a WordChip or the cast
     * fails.
     */
    private int measureWidth(LinearLayout linearLayout)
    {
        int width = 0;
        for (int i = 0; i < linearLayout.getChildCount(); i++)
            width += ((WordChip) linearLayout.getChildAt(i)).getCalcutedWidth() + (horizontalPadding * 2);

        return width;
    }

    /**
     * With density 1, padding 5 and chips estimated at 100px, each chip costs 110. After two chips
     * a row holds 220, and 220 + 110 = 330 < 340, so a third chip fits. A fourth gives 330 + 110 =
     * 440, so addRow opens a new row for it.
     */
    public void addChip(WordChip chip)
    {
        if (getChildCount() == 0)
            addRow();

        int chipWidth = chip.getCalcutedWidth();
        chipWidth += horizontalPadding * 2;

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        chip.setLayoutParams(lp);

        // Only the last non-empty row, or an empty row after it, may take the chip
        int lastFilledRow = getChildCount() - 1;
        // The scan stops at row 0 even when that row is empty, so an all-empty layout starts its
        // search from the first row.
        while (lastFilledRow > 0 && ((LinearLayout) getChildAt(lastFilledRow)).getChildCount() <= 0)
            lastFilledRow--;
        boolean rowFound = false;
        for (int i = lastFilledRow; i < getChildCount(); i++)
        {
            // Only the last row, or one followed by an empty row, is tried, so a new chip always
            // lands after the existing ones. Emptied rows are never removed, which is why empty
            // rows can follow, and why rows before the last non-empty one are skipped.
            if (i == getChildCount() - 1 || ((LinearLayout) getChildAt(i + 1)).getChildCount() <= 0)
            {
                LinearLayout linearLayout = (LinearLayout) getChildAt(i);
                int totalRowWidth = measureWidth(linearLayout);
                // The comparison is strict, so a chip that would fill the row exactly to maxWidth
                // goes to the next row instead.
                if (totalRowWidth + chipWidth < maxWidth)
                {
                    // Inserting at index 0 puts the newest chip at the left edge, so a row reads
                    // in reverse order of arrival.
                    if (direction == 1)
                        linearLayout.addView(chip, 0);
                    else
                        linearLayout.addView(chip);

                    rowFound = true;
                    break;
                }
            }
        }

        if (!rowFound)
        {
            addRow();
            if (direction == 1)
                ((LinearLayout) getChildAt(getChildCount() - 1)).addView(chip, 0);
            else
                ((LinearLayout) getChildAt(getChildCount() - 1)).addView(chip);
        }
    }

    public void addRow()
    {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(lp);
        addView(linearLayout);
    }

    /**
     * Walks the rows and subtracts each row's chip count from index until the index falls inside a
     * row. In direction 1 it counts from the row's end: if chips A, B, C were added to a row it
     * holds C, B, A, and index 0 maps to position 3 - 1 - 0 = 2, which is A. Returns null when
     * index is at least the total chip count.
     */
    public WordChip getChip(int index)
    {
        for (int i = 0; i < getChildCount(); i++)
        {
            LinearLayout linearLayout = (LinearLayout) getChildAt(i);
            if (index < linearLayout.getChildCount())
            {
                if (direction == 1)
                    return (WordChip) linearLayout.getChildAt(linearLayout.getChildCount() - 1 - index);
                else
                    return (WordChip) linearLayout.getChildAt(index);
            }
            else
            {
                index -= linearLayout.getChildCount();
            }
        }

        return null;
    }

    /**
     * Checks every row and leaves a row in place even when it becomes empty; addChip's row search
     * allows for those empty rows.
     */
    public void removeChip(View chip)
    {
        for (int i = 0; i < getChildCount(); i++)
        {
            ViewGroup row = (ViewGroup) getChildAt(i);
            int index = row.indexOfChild(chip);
            if (index != -1)
                row.removeView(chip);
        }
    }

    public int getDirection()
    {
        return direction;
    }

    public int getChipCount()
    {
        int result = 0;
        for (int i = 0; i < getChildCount(); i++)
            result += ((ViewGroup) getChildAt(i)).getChildCount();

        return result;
    }

    public void setDirection(int direction)
    {
        this.direction = direction;
    }
}
