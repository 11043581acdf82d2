/*
 * Lays out one LetterCellView per LetterCell in a horizontal row and moves a single selected cell
 * through them as letters are entered or erased. setLetters must run first: it builds the views
 * and picks the starting cell. enterLetter and backspace then write into the shared LetterCell
 * objects and step the selection, skipping fixed cells. With direction 1 the child order is the
 * reverse of the cells array, so navigation walks child indexes the other way, while getUserText
 * always reads the array in answer order.
 */
package com.bratenix.dictionarylibrary.writing;

import android.content.Context;
import android.widget.LinearLayout;

import app.util.DensityUtils;

public class LetterCellRow extends LinearLayout {
    private LetterCell[] cells;
    private final Context context;
    /**
     * The selected view, or null when nothing is selected; enterLetter treats null as a full row.
     */
    private LetterCellView currentCell;
    private int direction = 0;

    public LetterCellRow(Context context) {
        super(context);
        this.context = context;
        setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * Keeps at most one view highlighted: the old one is deselected before the new one is
     * selected.
     */
    private void setCurrentCell(LetterCellView currentCell) {
        if (this.currentCell != null){
            this.currentCell.setIsSelected(false);
        }

        this.currentCell = currentCell;

        if (this.currentCell != null){
            this.currentCell.setIsSelected(true);
        }
    }

    /**
     * Both branches pick the non-fixed cell with the highest index in the cells array, which is
     * child 0 when direction is 1. If every cell is fixed, the selection is cleared.
     */
    public void selectLastNonFixedCell(){
        if (direction == 1){
            for (int i=0;i<getChildCount();i++) {
                LetterCellView cell = (LetterCellView) getChildAt(i);
                if (!cell.getCell().isFixed()) {
                    setCurrentCell(cell);
                    return;
                }
            }
        }
        else {
            for (int i=getChildCount()-1; i > -1;i--) {
                LetterCellView cell = (LetterCellView) getChildAt(i);
                if (!cell.getCell().isFixed()) {
                    setCurrentCell(cell);
                    return;
                }
            }
        }

        setCurrentCell(null);
    }

    /**
     * Moves the selection back one non-fixed cell toward the start of the answer and clears that
     * cell. For answer "ab" with 'a' typed, the cursor is on 'b'; backspace selects 'a' and
     * empties it.
     */
    public void backspace(){
        if (currentCell == null){
            // No selection means the row was filled, so the last editable cell is reselected and
            // cleared.
            selectLastNonFixedCell();
            if (currentCell != null){
                currentCell.setUserLetter(Character.MIN_VALUE);
            }
            return;
        }

        int currentPosition = indexOfChild(currentCell);
        boolean succeed = false;

        if (direction == 1){
            if (currentPosition > getChildCount()-2) {
                return;
            }

            for (int i= currentPosition +1; i< getChildCount(); i++) {
                LetterCellView cell = (LetterCellView) getChildAt(i);
                if (!cell.getCell().isFixed()) {
                    currentPosition = i;
                    succeed = true;
                    break;
                }
                //ignore fixed characters
            }
        }
        else{
            if (currentPosition <1){
                return;
            }

            for (int i= currentPosition -1; i>-1; i--) {
                LetterCellView cell = (LetterCellView) getChildAt(i);
                if (!cell.getCell().isFixed()) {
                    currentPosition = i;
                    succeed = true;
                    break;
                }
                //ignore fixed characters
            }
        }

        if (succeed) {
            //Set Cursor to the next position
            setCurrentCell((LetterCellView) getChildAt(currentPosition));
        }

        //Clear the character
        if (currentCell != null){
            currentCell.setUserLetter(Character.MIN_VALUE);
        }
    }

    /**
     * Writes ch into the selected cell and advances to the next non-fixed cell in answer order.
     * Returns true, with the selection left null, when there was no selection or no editable cell
     * follows this one.
     */
    public boolean enterLetter(char ch) {
        if (currentCell == null){
            return true;
        }

        currentCell.setUserLetter(ch);
        int currentPosition = indexOfChild(currentCell);
        boolean succeed = false;

        if (direction == 1){
            if (currentPosition > 0) {
                for (int i= currentPosition -1; i>-1; i--) {
                    LetterCellView cell = (LetterCellView) getChildAt(i);
                    if (!cell.getCell().isFixed()) {
                        currentPosition = i;
                        succeed = true;
                        break;
                    }
                    //ignore fixed characters
                }
            }
        }
        else{
            if (currentPosition > -1) {
                for (int i= currentPosition +1; i< getChildCount(); i++) {
                    LetterCellView cell = (LetterCellView) getChildAt(i);
                    if (!cell.getCell().isFixed()) {
                        currentPosition = i;
                        succeed = true;
                        break;
                    }
                    //ignore fixed characters
                }
            }
        }

        //Set Cursor to the next position, or clear it when no empty cell is left
        setCurrentCell(succeed ? (LetterCellView) getChildAt(currentPosition) : null);

        return !succeed;
    }

    /**
     * Appends every cell's user letter, so an empty cell contributes Character.MIN_VALUE rather
     * than being skipped. Returns null until setLetters has been given an array.
     */
    public String getUserText(){
        if (cells == null){
            return null;
        }

        StringBuilder stringBuilder = new StringBuilder();
        for (LetterCell letter : cells){
            stringBuilder.append(letter.getUserLetter());
        }

        return stringBuilder.toString();
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        for (int i=0;i< getChildCount(); i++){
            LetterCellView child =  (LetterCellView) getChildAt(i);
            child.setEnabled(enabled);
        }
    }

    public void setLetters(LetterCell[] letters) {
        //Clear old items
        removeAllViews();
        // This is reset so that the loop below selects the first empty non-fixed cell of the new
        // set; the old cell is deselected, which stops its highlight animation.
        setCurrentCell(null);
        this.cells = letters;

        if ((cells == null) || (cells.length ==0)){
            return;
        }

        int padding = DensityUtils.dpToPx(context, 2);

        LinearLayout.LayoutParams cellParams =
                new LayoutParams(LayoutParams.WRAP_CONTENT , LayoutParams.WRAP_CONTENT);
        cellParams.setMargins(padding, 0, padding, 0);

        for (LetterCell cell : cells) {
            LetterCellView letterCellView = new LetterCellView(context, cell);
            letterCellView.setLayoutParams(cellParams);
            // Each new view copies the row's enabled state, so a disabled row shows correct and
            // wrong colors at once.
            letterCellView.setEnabled(isEnabled());

            // The first non-fixed cell that is still empty, in answer order, becomes the
            // selection, so reloading cells that already hold input resumes at the first gap.
            if (currentCell == null){
                if (!cell.isFixed() && (cell.getUserLetter() == Character.MIN_VALUE)){
                    this.setCurrentCell(letterCellView);
                }
            }
            // Direction 1 inserts each view at the front, which reverses the visual order.
            if (direction == 1){
                addView(letterCellView,0);
            }
            else {
                addView(letterCellView);
            }
        }
    }
}
