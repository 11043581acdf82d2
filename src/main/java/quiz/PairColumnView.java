package quiz;

import android.content.Context;
import android.widget.LinearLayout;

import com.bratenix.dictionarylibrary.test.Question;

import app.util.DensityUtils;
import app.util.AppSettings;

import controls.WordTile;

import app.database.DictionaryDatabase;

import game.AnswerInfo;

import java.util.ArrayList;

/**
 * A column view that shows only words or their meanings
 * 
 * 
 */
class PairColumnView extends LinearLayout {
	private final Context context;
	private ArrayList<Question> items;
	private SelectionListener listener;
	private WordTile selectedView;
	private final int side;
	
	/**
	 * A listener for notification of a new selection by a user
	 * 
	 * 
	 */
	public interface SelectionListener {
		/**
		 * Invoked when a user selects a cell on one side of the pair. Users must
		 * select one from each side to complete one selection.
		 * 
		 * @param sender
		 *        The column that send the notification.
		 * @param selectedItem
		 *        Selected cell by the user.
		 */
		void onPairSelected(PairColumnView sender, WordTile selectedItem);
	}
	
	/**
	 * Only a check selects and notifies. An uncheck drops the selection only when it is this very
	 * cell.
	 */
	private final WordTile.CheckedChangedListener checkedChangedListener = new WordTile.CheckedChangedListener() {
		@Override
		public void onCheckedChanged(WordTile sender, boolean isChecked) {
			if (isChecked) {
				selectView(sender);
				if (listener != null) {
					listener.onPairSelected(PairColumnView.this, selectedView);
				}
			}
			else {
				if (selectedView == sender) {
					selectedView = null;
				}
			}
		}
	};
	
	/**
	 * Instantiates a new column view, which is either the left of the right
	 * side of the two columns in the pair-word question type.
	 * 
	 * @param context
	 *        the context for the view.
	 * @param side
	 *        Side of this column, either 1 (left) or 2 (right)
	 */
	public PairColumnView(Context context, int side) {
		super(context);
		this.context = context;
		this.setOrientation(VERTICAL);
		this.side = side;
	}
	
	private void populateViews() {
		this.removeAllViews();
		
		if (items == null || items.size() == 0) {
			return;
		}
		
		// The weight sum equals the item count and each cell weighs 1. With 12 items, each cell
		// gets a twelfth of the height; a height of 0 lets the weight decide.
		this.setWeightSum(items.size());
		
		final int spacing = DensityUtils.dpToPx(context, 1);
		
		WordTile newView;
		
		LinearLayout.LayoutParams newViewParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		newViewParams.weight = 1f;
		newViewParams.height = 0;
		newViewParams.setMargins(spacing, spacing, spacing, spacing);
		
		AnswerInfo info;
		
		for (int i = 0; i < items.size(); i++) {
			info = (AnswerInfo) items.get(i);
			
			newView = new WordTile(context);
			
			newView.setFontSize(AppSettings.getFontSize());
			// All cells share one params object, so a later change to it affects every cell.
			newView.setLayoutParams(newViewParams);
			// The index is set before the random insert, so it keeps pointing into items whatever
			// the shown position.
			newView.setQuestionItemIndex(i);
			
			// The left side shows word1 and expects word2, and the right side is the reverse. A
			// left couple thus compares against a right text.
			if (side == 1) {
				newView.setText(info.getQuestion());
				newView.setCouple(info.getAnswer());
			}
			else {
				newView.setText(info.getAnswer());
				newView.setCouple(info.getQuestion());
			}
			
			newView.setOnCheckedChangedListener(checkedChangedListener);
			
			// Insert at a random position to shuffle the column.
			addView(newView, DictionaryDatabase.random.nextInt(getChildCount() + 1));
		}
	}
	
	private void selectView(WordTile clickedView) {
		// A disabled previous selection is already matched and is left alone. Otherwise it is
		// unchecked, so only one cell per column stays checked.
		if (selectedView != null && selectedView.isEnabled()) {
			selectedView.setChecked(false);
		}
		
		selectedView = clickedView;
	}
	
	/**
	 * Gets the selected view by the user.
	 * 
	 * @return the selected view.
	 */
	public WordTile getSelectedView() {
		return selectedView;
	}
	
	/**
	 * This method resets the button by the user. Once an item is selected from
	 * this column, the method must be called from outside to removed and
	 * disabled to complete the answering.
	 */
	public void resetSelected() {
		WordTile selected = selectedView;
		// Moves the matched cell to the top, unchecked and disabled. This fails when nothing is
		// selected.
		this.removeView(selected);
		selected.setChecked(false);
		selected.setEnabled(false);
		this.addView(selected, 0);
	}
	
	/**
	 * Sets the items which are displayed at this side of the pair-words
	 * question and rebuilds the views.
	 * 
	 * @param items
	 *        the items
	 */
	public void setItems(ArrayList<Question> items) {
		this.items = items;
		populateViews();
	}
	
	/**
	 * Sets the listener that will become the notification receiver.
	 * 
	 * @param listener
	 *        the notification receiver.
	 */
	public void setListener(SelectionListener listener) {
		this.listener = listener;
	}
}
