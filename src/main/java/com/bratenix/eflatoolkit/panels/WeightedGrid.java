/*
 * Arranges views as a grid: horizontal LinearLayout rows stacked in a vertical LinearLayout.
 * Weights give each cell an equal share; a row's weight sum is normally itemsPerRow and each item
 * gets weight 1 with width 0. setRowCount creates rows on demand and sets the container's weight
 * sum, so rows share the height equally. Items are addressed either by row and column or by a flat
 * index counted across rows in order. setItemsPerRow only updates weight sums, and items already
 * placed stay in their rows.
 */
package com.bratenix.eflatoolkit.panels;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class WeightedGrid {
    private final LinearLayout container;
    /**
     * One LayoutParams instance shared by every row: MATCH_PARENT with weight 1, so each row gets
     * an equal share of the height.
     */
    private final LinearLayout.LayoutParams cellParams;
    private int itemsPerRow = 1;
    /**
     * Kept equal to the container's child count, since setRowCount adds rows until the two match.
     */
    private int rowCount = 1;
    private final Context context;

    public WeightedGrid(Context context) {
        this.context = context;

        // Root container (vertically aligned with each row)
        this.container = new LinearLayout(context);
        this.container.setOrientation(LinearLayout.VERTICAL);
        // The weight sum equals rowCount, so each weight-1 row gets 1/rowCount of the height.
        this.container.setWeightSum(rowCount);

        this.cellParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        this.cellParams.weight = 1;

        LinearLayout row = new LinearLayout(context);
        row.setWeightSum(itemsPerRow);
        row.setLayoutParams(this.cellParams);
        this.container.addView(row);
    }

    private void addRow() {
        this.setRowCount(this.rowCount + 1);
    }

    /**
     * Views that already have LinearLayout params only get the new weight; their width and margins
     * are kept, and the margins argument is ignored. Otherwise width 0 lets the weight alone set
     * the width.
     */
    private void applyWeight(View v, int weight, int margins) {
        if (v.getLayoutParams() != null && v.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) v.getLayoutParams();
            p.weight = weight;
        } else {
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            p.weight = weight;
            p.width = 0;
            p.setMargins(margins, margins, margins, margins);
            v.setLayoutParams(p);
        }
    }

    /**
     * Uses the first row that is empty or whose items' weights sum below itemsPerRow, with that
     * sum as the column. Example with itemsPerRow 3: row 0 sums 3 and is full, row 1 holds one
     * item, so the view goes to row 1, column 1.
     */
    public void addItem(View v, int margins) {

        // Determine row to insert the item in
        // (It's the first row which has empty space)
        int row = -1;
        int column = -1;

        for (int i = 0; i < this.container.getChildCount(); i++) {
            // Internal horizontal linear layout (stores the items in the row)
            row = i;
            LinearLayout rowContainer = (LinearLayout) this.container.getChildAt(i);
            if (rowContainer.getChildCount() == 0) {
                // Empty row
                column = 0;
                break;
            } else {
                // Check if there's space in this row
                float weight = 0.0f;
                for (int j = 0; j < rowContainer.getChildCount(); j++) {
                    View cell = rowContainer.getChildAt(j);
                    // placeInRow always gives children LinearLayout params, so this cast holds for
                    // views added through this class.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cell.getLayoutParams();
                    weight += params.weight;
                }
                if (weight < this.itemsPerRow) {
                    column = (int) weight;
                    break;
                }
            }
        }

        // No empty space
        if (column == -1) {
            // addRow appends exactly one row, so rowCount - 1 is the new empty last row.
            addRow();
            row = this.rowCount - 1;
            column = 0;
        }

        placeInRow(v, row, column, 1, margins);
    }

    /**
     * Example: with itemsPerRow 3, index 7 gives row 2, column 1. This matches flat order only
     * when the earlier rows are full. The column must not exceed that row's item count, or addView
     * throws.
     */
    public void insertView(View v, int index, int margins) {
        int row = index / this.itemsPerRow;
        int column = index % this.itemsPerRow;
        placeInRow(v, row, column, 1, margins);
        // Move overflowing items to the next row
        for (int i = row; i < this.container.getChildCount(); i++) {
            LinearLayout rowContainer = (LinearLayout) this.container.getChildAt(i);
            if (rowContainer.getChildCount() > this.itemsPerRow) {
                View lastView = rowContainer.getChildAt(this.itemsPerRow);
                rowContainer.removeView(lastView);
                placeInRow(lastView, i + 1, 0, 1, margins);
            }
        }
    }

    /**
     * At most one row is added, so row may be at most one past the current last row.
     */
    public void placeInRow(View v, int row, int column, int weight, int margins){
        // Apply weight to view
        applyWeight(v, weight, margins);

        // Add row if necessary
        if (row > this.container.getChildCount() - 1) {
            setRowCount(this.rowCount + 1);
        }

        // Add the item to the row
        LinearLayout rowContainer = (LinearLayout) this.container.getChildAt(row);
        rowContainer.addView(v, column);

        // Readjust row weight
        float weightSum = 0.0f;
        for (int j = 0; j < rowContainer.getChildCount(); j++) {
            View cell = rowContainer.getChildAt(j);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cell.getLayoutParams();
            weightSum += params.weight;
        }
        // The sum is capped at itemsPerRow, and a row with fewer items uses its own total.
        // Example: 2 items of weight 1 with itemsPerRow 3 give a sum of 2, so each item takes half
        // the width, not a third.
        rowContainer.setWeightSum(weightSum < this.itemsPerRow ? weightSum : this.itemsPerRow);
    }

    /**
     * Returns the column within whichever row holds the item, or -1 if no row does.
     */
    public int getIndexInRow(View item) {
        for (int i = 0; i < this.container.getChildCount(); i++) {
            LinearLayout row = (LinearLayout) this.container.getChildAt(i);
            if (row.indexOfChild(item) != -1) {
                return row.indexOfChild(item);
            }
        }
        return -1;
    }

    public View getContainer() {
        return this.container;
    }

    /**
     * Walks rows, subtracting each row's size. Example: rows of 3 and 2 items with index 4 skip
     * the first row (4 - 3 = 1) and return row 1, column 1. Returns null past the end.
     */
    public View getItemByIndex(int index) {
        for (int i = 0; i < this.container.getChildCount(); i++) {
            LinearLayout row = (LinearLayout) this.container.getChildAt(i);
            if (index < row.getChildCount()) {
                return row.getChildAt(index);
            } else {
                index = index - row.getChildCount();
            }
        }

        return null;
    }

    /**
     * Returns null instead of throwing when row or column lies past the end.
     */
    public View getItemAt(int row, int column) {
        if (row > this.container.getChildCount() - 1) {
            return null;
        }

        LinearLayout rowLayout = (LinearLayout) this.container.getChildAt(row);
        if (rowLayout == null) {
            return null;
        }

        if (column > rowLayout.getChildCount() - 1) {
            return null;
        }
        return rowLayout.getChildAt(column);
    }

    public int getItemCount() {
        int count = 0;
        for (int i = 0; i < this.container.getChildCount(); i++) {
            LinearLayout row = (LinearLayout) this.container.getChildAt(i);
            count += row.getChildCount();
        }
        return count;
    }

    /**
     * The inverse of getItemByIndex: the column plus the item counts of all earlier rows.
     */
    public int indexOfItem(View v) {
        int count = 0;
        for (int i = 0; i < this.container.getChildCount(); i++) {
            LinearLayout row = (LinearLayout) this.container.getChildAt(i);
            if (row.indexOfChild(v) != -1) {
                return row.indexOfChild(v) + count;
            } else {
                count += row.getChildCount();
            }
        }
        return -1;
    }

    /**
     * Empties the rows but keeps them, so rowCount and each row's weight sum keep their last
     * values, and addItem refills from row 0.
     */
    public void clearItems() {
        for (int i = 0; i < this.container.getChildCount(); i++) {
            LinearLayout rowContainer = (LinearLayout) this.container.getChildAt(i);
            rowContainer.removeAllViews();
        }
    }

    public int getRowOfItem(View item) {
        for (int i = 0; i < this.container.getChildCount(); i++) {
            LinearLayout row = (LinearLayout) this.container.getChildAt(i);
            if (row.indexOfChild(item) != -1) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Existing items are not moved between rows; only the row weight sums change.
     */
    public void setItemsPerRow(int itemsPerRow) {
        this.itemsPerRow = itemsPerRow;
        for (int i = 0; i < this.container.getChildCount(); i++) {
            LinearLayout row = (LinearLayout) this.container.getChildAt(i);
            row.setWeightSum(itemsPerRow);
        }
    }

    public void setContainerLayoutParams(ViewGroup.LayoutParams params) {
        this.container.setLayoutParams(params);
    }

    /**
     * Only adds rows. A smaller count lowers the container's weight sum but removes nothing.
     */
    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
        this.container.setWeightSum(rowCount);

        while (rowCount > this.container.getChildCount()) {
            LinearLayout row = new LinearLayout(this.context);
            row.setWeightSum(this.itemsPerRow);
            row.setLayoutParams(this.cellParams);
            this.container.addView(row);
        }
    }

}
