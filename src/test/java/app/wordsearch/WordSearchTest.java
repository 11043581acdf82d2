/*
 * Tests the word-search grid on page 25 and a bare WordGrid. The first test rebuilds the board as
 * rows of GridCells grouped by parent, searches every cell in four straight directions for the
 * first placed word, and checks the cells at both ends, which finds the word, removes it from the
 * placed list and disables its cells. The second feeds touch events to the grid's last child on an
 * empty board.
 */
package app.wordsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.bratenix.dictionarylibrary.test.Pages;
import com.bratenix.eflatoolkit.panels.BasePanel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import cells.GridCell;
import components.AppComponents;

@RunWith(RobolectricTestRunner.class)
public class WordSearchTest {

    /** Page 25: tapping the first and the last letter of a placed word finds it; its cells are locked. */
    @Test
    public void twoTapsOnAPlacedWordFindIt() throws Exception {
        // French as the native language: the grid takes words of 4 to 8 letters, and few Korean words are that long.
        BasePanel.setAdSettings(AppComponents.getInstance(RuntimeEnvironment.getApplication()));
        BasePanel.getAdSettings().setNativeLanguage("fr");
        Activity page = Pages.open(25);
        WordGrid grid = Pages.find(Pages.root(page), WordGrid.class);
        // Waits up to 50 rounds of 50 ms sleep plus 100 ms of looper time for placed words to
        // appear, since the grid fills them in after the page opens.
        for (int i = 0; i < 50 && (grid.getPlacedWords() == null || grid.getPlacedWords().isEmpty()); i++) {
            Thread.sleep(50);
            Pages.idle(100);
        }
        // Set back to ko once the board exists, so the change stays within the board's setup.
        BasePanel.getAdSettings().setNativeLanguage("ko");
        ArrayList<ArrayList<GridCell>> rows = new ArrayList<>();
        for (GridCell cell : Pages.findAll(grid, GridCell.class)) {
            // Cells come in tree order; a new row starts whenever a cell's parent differs from the
            // last row's, so each row is one parent layout.
            if (rows.isEmpty() || rows.get(rows.size() - 1).get(0).getParent() != cell.getParent()) rows.add(new ArrayList<>());
            rows.get(rows.size() - 1).add(cell);
        }
        int wordsLeft = grid.getPlacedWords().size();
        String word = grid.getPlacedWords().get(0);
        // Right, down, left and up as row and column steps; diagonals are not searched.
        int[][] steps = {{0, 1}, {1, 0}, {0, -1}, {-1, 0}};
        for (int r = 0; r < rows.size(); r++)
            for (int c = 0; c < rows.get(r).size(); c++)
                for (int[] step : steps) {
                    // The end cell lies length minus 1 steps away, e.g. a 5-letter word from row
                    // 2, column 3 going right ends at column 7; starts whose end falls off the
                    // board are skipped.
                    int endR = r + step[0] * (word.length() - 1), endC = c + step[1] * (word.length() - 1);
                    if (endR < 0 || endR >= rows.size() || endC < 0 || endC >= rows.get(r).size()) continue;
                    StringBuilder read = new StringBuilder();
                    for (int i = 0; i < word.length(); i++) read.append(rows.get(r + step[0] * i).get(c + step[1] * i).getText());
                    // The contains check stops the search after the first hit: once found the word
                    // leaves the placed list, so the count drops by exactly one.
                    if (!read.toString().equals(word) || !grid.getPlacedWords().contains(word)) continue;
                    rows.get(r).get(c).setChecked(true);
                    rows.get(endR).get(endC).setChecked(true);
                    // Checking the end cell completes the selection, after which that cell is
                    // disabled.
                    assertFalse(rows.get(endR).get(endC).isEnabled());
                }
        assertEquals(wordsLeft - 1, grid.getPlacedWords().size());
        assertTrue(grid.getWordCount() > 1);
    }

    /** With no words there is no cell; a tap on the board selects nothing. */
    @Test
    public void aTapOnAnEmptyBoardSelectsNothing() {
        WordGrid grid = new WordGrid(RuntimeEnvironment.getApplication());
        grid.setWords(new ArrayList<>(), "fr");
        // The grid's last child is taken as the touch overlay.
        View overlay = grid.getChildAt(grid.getChildCount() - 1);
        long now = SystemClock.uptimeMillis();
        // A down and up at 10,10 on a board with no cells must select nothing, leaving the word
        // count at 0.
        overlay.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(0, grid.getWordCount());
    }
}
