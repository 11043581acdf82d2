/*
 * Builds and runs a word-search board. buildBoard keeps the answers that are 4 to 8 letters long,
 * made only of letters and not repeated. It places up to 12 of them at random along rows or
 * columns of the letters matrix, fills the other cells with letters taken from those words, and
 * adds one GridCell per cell to a WeightedGrid. A transparent overlay takes every touch, stretches
 * and rotates a ColorBar from the press point, and on release checks the start and end cells. The
 * shared selectionListener treats the first checked cell as an anchor and the second as the end,
 * and reads the letters between them. A match disables that span, removes the word from
 * placedWords and reports to the TestListener; an empty placedWords marks the board complete.
 */
package app.wordsearch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import app.database.DictionaryDatabase;
import app.util.AppSettings;
import app.util.DensityUtils;

import com.bratenix.dictionarylibrary.test.Question;
import com.bratenix.dictionarylibrary.training.TrainingItem;
import com.bratenix.eflatoolkit.panels.WeightedGrid;

import shapes.ColorBar;
import game.AnswerInfo;
import game.TestListener;
import cells.GridCell;
import ratings.ui.ConfirmDialog;

import java.util.ArrayList;
import java.util.Locale;

import static java.lang.Math.atan2;
import static java.lang.Math.pow;
import static java.lang.Math.sqrt;
import static java.lang.Math.toDegrees;

/**
 * grid üzerine kelimeler yerleştirilmiş oluyor
 * harf yerleştirildikten sonra harfe tıklanma event'i manuel tetiklenerek
 * kelimenin yerleştiği yere gelip gelmediğini control ediyoruz
 */
class WordGrid extends RelativeLayout
{

    /**
     * One dp in pixels, used as each cell's margin and added on both sides of a cell's measured
     * size when mapping touches to cells.
     */
    private final int cellMargin;
    /**
     * Ten dp in pixels: the inset of the selection bar and half of its shortest length.
     */
    private final int handleRadius;

    private final WeightedGrid gridview;
    private final ColorBar selectionLine;
    private final View touchoverlay;

    /**
     * Portrait board is 12 rows by 8 columns; the constructor swaps them in landscape. buildBoard
     * sizes the letters matrix from these, so they must be final before setWords runs.
     */
    private int rows = 12;
    private int columns = 8;

    /**
     * Words placed but not yet found; a match removes its word, and an empty list means every word
     * was found.
     */
    private ArrayList<String> placedWords;
    /**
     * Number of words placed when the board was built; it does not change as words are found, so
     * wordCount minus placedWords.size() is the found count.
     */
    private int wordCount = 0;
    /**
     * Start and end cell indexes (row * columns + column) of each placed word. canPlace lets a
     * new word cross an existing letter but never one of these cells.
     */
    private ArrayList<Integer> wordEndCells;


    private final Context context;
    private Character[][] letters;
    private ArrayList<Question> wordList;
    /**
     * Set when the last word is found or when no word could be placed; while set,
     * selectionListener ignores every check.
     */
    private boolean complete = false;


    /**
     * Anchor cell of the current two-cell selection, or null when no selection has started.
     */
    private GridCell firstSelected;
    private TestListener listener;

    private final GridCell.OnCheckedChangedListener selectionListener = new GridCell.OnCheckedChangedListener()
    {
        @Override
        public void onCheckedChanged(GridCell source, boolean isChecked)
        {

            // A finished board never reports another answer.
            if (complete) return;

            if (source.isChecked())
            {
                // With no live anchor, this cell starts a new selection instead of ending one.
                if (firstSelected == null || !firstSelected.isChecked())
                {
                    firstSelected = source;
                } else
                {
                    // readSelection gives null for cells not on one row or column, so such a pair
                    // fails the contains test and takes the else branch.
                    String readWord = readSelection(firstSelected, source);

                    if (placedWords.contains(readWord))
                    {
                        // Disabled cells are skipped by the overlay's release handling, so a found
                        // word cannot be selected again.
                        markSpanDisabled(firstSelected, source);
                        firstSelected = null;
                        // The word is removed before checkComplete runs, so finding the last word
                        // empties the list and ends the game.
                        placedWords.remove(readWord);

                        if (listener != null)
                            listener.onAnswered(true, findEntry(readWord));

                        checkComplete();
                    } else
                    {
                        // A wrong read unchecks both cells, so the next touch starts a fresh
                        // selection.
                        source.setChecked(false);
                        firstSelected.setChecked(false);
                        firstSelected = null;

                        // Only reads of 4 or more letters count as mistakes, which matches the
                        // shortest word buildBoard accepts; shorter or off-line selections are
                        // cleared without a report.
                        if (listener != null && readWord != null && readWord.length() >= 4)
                            listener.onAnswered(false, findEntry(null));
                    }

                }
            } else
            {
                // Unchecking the anchor by hand drops it, so the next checked cell becomes the new
                // anchor.
                if (firstSelected == source)
                    firstSelected = null;
            }
        }
    };

    WordGrid(Context context)
    {
        super(context);
        this.context = context;
        cellMargin = DensityUtils.dpToPx(context, 1f);
        handleRadius = DensityUtils.dpToPx(context, 10f);

        final int orientation = context.getResources().getConfiguration().orientation;

        // In landscape the longer axis keeps 12 cells, so the grid becomes 8 rows by 12 columns.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            columns = 12;
            rows = 8;
        }

        final LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        gridview = new WeightedGrid(context);
        gridview.setRowCount(rows);
        gridview.setItemsPerRow(columns);
        gridview.setContainerLayoutParams(params);
        addView(gridview.getContainer());

        final LayoutParams selectionLineLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The bar starts as a square with sides of 2 * handleRadius, which is 20dp.
        selectionLineLayoutParams.width = selectionLineLayoutParams.height = handleRadius * 2;

        selectionLine = new ColorBar(context);
        selectionLine.setInsets(handleRadius, handleRadius, handleRadius, handleRadius);
        // Translucent light grey: alpha 80 out of 255.
        selectionLine.setColor(Color.argb(80, 230, 230, 230));
        selectionLine.setLayoutParams(selectionLineLayoutParams);
        selectionLine.setClickable(false);
        selectionLine.setVisibility(View.GONE);
        addView(selectionLine);

        touchoverlay = new View(context);
        touchoverlay.setLayoutParams(params);
        touchoverlay.setClickable(true);
        // The overlay is invisible. It is added last, so it sits above the grid and receives
        // every touch first.
        touchoverlay.setBackgroundColor(Color.TRANSPARENT);

        touchoverlay.setOnTouchListener(new View.OnTouchListener()
        {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // On press, the bar's left end is placed at the touch point and moved up by
                // handleRadius, so the 20dp-high bar is centred on the finger.
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    touchStart = new TouchPoint(event);
                    selectionLine.setTranslationX(touchStart.getX());
                    selectionLine.setTranslationY(touchStart.getY() - handleRadius);

                    LayoutParams selectionLineLayoutParams = (LayoutParams) selectionLine.getLayoutParams();
                    selectionLineLayoutParams.width = handleRadius * 2;

                    selectionLine.setLayoutParams(selectionLineLayoutParams);
                    selectionLine.setVisibility(View.VISIBLE);
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL)
                {
                    touchStart = null;
                    selectionLine.setVisibility(View.GONE);
                } else if (event.getAction() == MotionEvent.ACTION_UP)
                {

                    // A release with no recorded press, or from a pointer other than the one that
                    // pressed, is ignored.
                    if (touchStart == null || touchStart.getPointerId() != event.getPointerId(0))
                    {
                        return false;
                    }

                    // This assumes every cell has the size of the first one. Touch coordinates are
                    // mapped to cells by plain division.
                    // With no word placed, the board has no cell to size from and nothing to select.
                    View firstCell = gridview.getItemByIndex(0);
                    if (firstCell == null)
                    {
                        selectionLine.setVisibility(View.GONE);
                        return false;
                    }
                    // Example: a cell measured 40 px wide with a 1 px margin spans 42 px, so a
                    // touch at x = 130 falls in column 130 / 42 = 3.
                    int cellWidth = firstCell.getMeasuredWidth() + cellMargin * 2;
                    int cellHeight = firstCell.getMeasuredHeight() + cellMargin * 2;

                    // getItemAt takes (row, column), so the row comes from y and the column from
                    // x.
                    View startView = gridview.getItemAt((int) (touchStart.getY() / cellHeight), (int) (touchStart.getX() / cellWidth));
                    View endView = gridview.getItemAt((int) (event.getY() / cellHeight), (int) (event.getX() / cellWidth));

                    // A press or release outside the grid, or on a cell already found and
                    // disabled, cancels the gesture.
                    if (startView == null || !startView.isEnabled() || endView == null || !endView.isEnabled())
                    {
                        selectionLine.setVisibility(View.GONE);
                        return false;
                    }

                    // A tap on one cell toggles it, so two separate taps also form a start and end
                    // selection.
                    if (startView == endView)
                    {
                        GridCell source = (GridCell) startView;
                        source.setChecked(!source.isChecked());
                    } else
                    {

                        // The old anchor is cleared first. Then startView is checked before
                        // endView, so startView becomes the new anchor and checking endView
                        // triggers the read.
                        if (firstSelected != null && firstSelected.isEnabled())
                        {
                            // Only a checked anchor needs clearing; unchecking it also drops it
                            // through selectionListener.
                            if (firstSelected.isChecked())
                            {
                                firstSelected.setChecked(false);
                            }
                        }

                        ((GridCell) startView).setChecked(true);
                        ((GridCell) endView).setChecked(true);
                    }


                    selectionLine.setVisibility(View.GONE);
                } else if (event.getAction() == MotionEvent.ACTION_MOVE)
                {

                    // Moves after a cancel, or with no press recorded, are ignored.
                    if (touchStart == null) return false;

                    float deltaW = event.getX() - touchStart.getX();
                    float deltaH = event.getY() - touchStart.getY();
                    LayoutParams selectionLineLayoutParams = (LayoutParams) selectionLine.getLayoutParams();
                    // The bar length is the distance from the press point; for example dx 30 and
                    // dy 40 gives 50 px. It never shrinks below 2 * handleRadius.
                    selectionLineLayoutParams.width = Math.max((int) sqrt(pow(deltaW, 2) + pow(deltaH, 2)), handleRadius * 2);

                    selectionLine.setLayoutParams(selectionLineLayoutParams);
                    // atan2 gives the drag direction: dragging straight right is 0 degrees and
                    // straight down is 90, so the bar follows the finger.
                    float angle = (float) toDegrees(atan2(deltaH, deltaW));
                    selectionLine.setRotation(angle);
                    // The bar rotates about its left end, the press point, at a height of ten
                    // cellMargins.
                    selectionLine.setPivotY(cellMargin * 5 * 2);
                    selectionLine.setPivotX(0);
                }

                // Returning false lets the clickable overlay's own onTouchEvent consume the event,
                // so the later events of the gesture keep arriving here.
                return false;
            }

        });

        // The overlay is added last so it lies above both the grid and the bar.
        addView(touchoverlay);
    }


    /**
     * Writes the word from initialPos, stepping right (0), down (1), left (2) or up (3). It
     * assumes canPlace accepted the same arguments. Example: with 8 columns, initialPos 19 is row
     * 2, column 3.
     */
    private void placeWord(int initialPos, int direction, String word)
    {

        int row = initialPos / columns, cell = initialPos % columns;
        // The start and end indexes go into wordEndCells, which canPlace then keeps later words
        // from crossing.
        wordEndCells.add(initialPos);

        for (int i = 0; i < word.length(); i++)
        {
            letters[row][cell] = word.charAt(i);

            if (i == word.length() - 1)
            {
                wordEndCells.add(row * columns + cell);
            }

            switch (direction)
            {
                case 0:
                    ++cell;
                    break;
                case 1:
                    ++row;
                    break;
                case 2:
                    --cell;
                    break;
                case 3:
                    --row;
                    break;
            }
        }
    }


    /**
     * Accepts a placement only when these all hold: the start cell is empty; every later cell is
     * on the board; any occupied cell on the path holds the same letter and is not a word's start
     * or end; and the last cell is empty. Any other direction value is rejected.
     */
    private boolean canPlace(int initialPos, int direction, String word)
    {

        int row = initialPos / columns, cell = initialPos % columns;

        if (letters[row][cell] != null) return false;

        for (int i = 1; i < word.length(); i++)
        {
            switch (direction)
            {
                case 0:
                    ++cell;
                    break;
                case 1:
                    ++row;
                    break;
                case 2:
                    --cell;
                    break;
                case 3:
                    --row;
                    break;
                default:
                    return false;
            }

            if (row > rows - 1 || row < 0) return false;

            if (cell > columns - 1 || cell < 0) return false;

            if (letters[row][cell] != null)
            {
                if (wordEndCells.contains(row * columns + cell))
                    return false;

                if (letters[row][cell] != word.charAt(i)) return false;
            }
        }

        // After the loop, row and cell point at the word's last letter, which must land on an
        // empty cell.
        return letters[row][cell] == null;
    }

    /**
     * Fires onFinished once, when the last placed word has been removed.
     */
    private void checkComplete()
    {
        if (placedWords.size() == 0)
        {
            complete = true;
            if (listener != null) listener.onFinished();
        }
    }


    private Question findEntry(String word)
    {
        if (wordList != null && word != null)
        {
            for (Question entry : wordList)
            {
                if (entry.getAnswer().equals(word))
                    return entry;
            }
        }

        return new AnswerInfo("", word == null ? "" : word, -1, 0);
    }

    /**
     * Disables every cell from start to end inclusive, only along a row or a column, matching what
     * readSelection can read.
     */
    private void markSpanDisabled(GridCell start, GridCell end)
    {
        // Row and column are read back from the grid, the same way readSelection reads them.
        int startRow = gridview.getRowOfItem(start);
        int startCol = gridview.getIndexInRow(start);
        int endRow = gridview.getRowOfItem(end);
        int endCol = gridview.getIndexInRow(end);

        if (startRow == endRow)
        {
            int s = startCol;
            while (s != endCol)
            {
                gridview.getItemAt(startRow, s).setEnabled(false);
                s += (startCol < endCol ? 1 : -1);
            }

            // The loop stops on the end cell without handling it, so the end cell is disabled
            // here.
            gridview.getItemAt(startRow, s).setEnabled(false);
        } else if (startCol == endCol)
        {
            int s = startRow;
            while (s != endRow)
            {
                gridview.getItemAt(s, startCol).setEnabled(false);
                s += (startRow < endRow ? 1 : -1);
            }

            gridview.getItemAt(s, startCol).setEnabled(false);
        }

    }

    /**
     * Letters are read from start toward end. A word placed leftward or upward is therefore matched
     * only when the drag starts on its first letter; the opposite drag reads it reversed.
     */
    private String readSelection(GridCell start, GridCell end)
    {

        int startRow = gridview.getRowOfItem(start);
        int startCol = gridview.getIndexInRow(start);
        int endRow = gridview.getRowOfItem(end);
        int endCol = gridview.getIndexInRow(end);


        String word;

        // Example: start column 5 and end column 2 on one row reads columns 5, 4, 3 and then 2.
        if (startRow == endRow)
        {
            word = "";
            int s = startCol;
            while (s != endCol)
            {
                word += (letters[startRow][s]);
                s += (startCol < endCol ? 1 : -1);
            }

            word += letters[startRow][s];

            return word;

        } else if (startCol == endCol)
        {
            word = "";
            int s = startRow;

            while (s != endRow)
            {
                word += (letters[s][startCol]);
                s += (startRow < endRow ? 1 : -1);
            }
            // The end cell is added after the loop stops on it; a single cell gives a one-letter
            // read.
            word += letters[s][startCol];

            return word;
        }

        // Diagonal or scattered pairs have no reading.
        return null;
    }


    /**
     * Resets all board state before placing, so a rebuild never keeps cells, words or a complete
     * flag from the last round.
     */
    private void buildBoard(ArrayList<Question> words)
    {
        this.complete = false;
        gridview.clearItems();
        this.wordEndCells = new ArrayList<>();
        this.placedWords = new ArrayList<>();
        this.wordCount = 0;

        letters = new Character[rows][columns];

        // With no input the board stays empty; the overlay then finds no first cell and ignores
        // touches.
        if (words.size() == 0) return;

        ArrayList<String> wordList = new ArrayList<>();
        ArrayList<Character> letterList = new ArrayList<>();

        for (Question entry : words)
        {
            String word = entry.getAnswer();

            // Keeps distinct answers of 4 to 8 characters. Eight fits the shorter side of the
            // board in both orientations, so a word fits in any direction.
            if (!wordList.contains(word) && word.length() <= 8 && word.length() >= 4)
            {
                boolean valid = true;

                for (char c : word.toCharArray())
                {
                    if (Character.isLetter(c))
                    {
                        // The filler alphabet holds at most 15 distinct letters, in the order
                        // first seen. Letters seen before a non-letter stay in it even though that
                        // word is dropped.
                        if (letterList.size() < 15)
                        {
                            if (!letterList.contains(c))
                                letterList.add(c);
                        }
                    } else
                    {
                        valid = false;
                        break;
                    }
                }
                if (valid) wordList.add(word);
            }
        }

        int counter = 0;

        // Makes up to 250 random tries at one cell, one direction and one word each, and stops
        // once 12 words are placed or none are left.
        while (placedWords.size() < 12 && counter < 250 && wordList.size() > 0)
        {
            counter++;
            int pos = DictionaryDatabase.random.nextInt(rows * columns);
            int direction = DictionaryDatabase.random.nextInt(4);
            String word = wordList.get(DictionaryDatabase.random.nextInt(wordList.size()));
            if (canPlace(pos, direction, word))
            {
                placeWord(pos, direction, word);
                // A placed word leaves the candidate list, so it appears on the board only once.
                wordList.remove(word);
                placedWords.add(word);
            }
        }

        wordCount = placedWords.size();

        // With nothing placed, the player gets a dialog and the board is marked complete, so
        // WordSearchPanel's back navigation no longer asks for confirmation.
        if (wordCount == 0)
        {
            ConfirmDialog.show(this, "The game cannot install.", "The reason : Appropriate words could not find.");
            complete = true;
            return;
        }

        for (int r = 0; r < rows; r++)
        {
            for (int c = 0; c < columns; c++)
            {
                // letterList cannot be empty here, because at least one placed word supplied
                // letters to it.
                if (letters[r][c] == null)
                    letters[r][c] = letterList.get(DictionaryDatabase.random.nextInt(letterList.size()));

                final GridCell gridCell = new GridCell(context);
                gridCell.setFontSize(AppSettings.getFontSize() + 2f);
                gridCell.setText(String.valueOf(letters[r][c]));
                gridCell.setOnCheckedChangedListener(selectionListener);
                // Cells are added row by row, so item order matches the index row * columns +
                // column used elsewhere.
                gridview.addItem(gridCell, cellMargin);
            }
        }
    }


    /**
     * Turns each item into an AnswerInfo. When the item's first language code equals langCode, the
     * first word becomes the lowercased answer and the second word the other field; otherwise the
     * roles swap. buildBoard then runs on the result.
     */
    void setWords(ArrayList<TrainingItem> items, String langCode)
    {
        wordList = new ArrayList<>();
        // Lowercasing uses the answer language's locale, so the board letters follow that
        // language's case rules.
        final Locale locale = new Locale(langCode);

        for (TrainingItem trainingItem : items)
        {
            if (langCode.equals(trainingItem.getLangCode1()))
            {
                wordList.add(new AnswerInfo(trainingItem.getWord2(), trainingItem.getWord1().toLowerCase(locale), trainingItem.getId(), 1));
            } else
            {
                wordList.add(new AnswerInfo(trainingItem.getWord1(), trainingItem.getWord2().toLowerCase(locale), trainingItem.getId(), 1));
            }
        }

        buildBoard(wordList);
    }

    /**
     * Returns the live list, which shrinks as words are found; it is null until the first
     * buildBoard.
     */
    ArrayList<String> getPlacedWords()
    {
        return placedWords;
    }

    int getWordCount()
    {
        return wordCount;
    }

    public boolean isComplete()
    {
        return complete;
    }

    public void setListener(TestListener listener)
    {
        this.listener = listener;
    }

    /**
     * Press of the current gesture; cleared on cancel so later moves and releases are ignored.
     */
    private TouchPoint touchStart;


    /**
     * Copies the press coordinates and first pointer id, because MotionEvent objects can be reused
     * by the framework after dispatch.
     */
    private static class TouchPoint
    {
        private final int action;
        private final int pointerId;
        private final float x;
        private final float y;

        public TouchPoint(MotionEvent event)
        {

            this.x = event.getX();
            this.y = event.getY();
            this.action = event.getAction();
            this.pointerId = event.getPointerId(0);
        }


        public int getPointerId()
        {
            return pointerId;
        }

        public float getX()
        {
            return x;
        }

        public float getY()
        {
            return y;
        }
    }

}
