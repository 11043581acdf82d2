/*
 * Word-matching quiz of two side-by-side PairColumnView columns built from one shared list of
 * AnswerInfo items. Both columns report selections to the same listener, which acts only once each
 * column has a checked tile, then compares the left tile's couple with the right tile's text. A
 * match disables both tiles, marks the item correct and tells the TestListener; a mismatch
 * unchecks both and reports a wrong answer. When no enabled tile remains in the left column,
 * onFinished fires. setItems must run before any selection, since the handlers index into items.
 */
package quiz;

import android.content.Context;
import android.widget.LinearLayout;

import com.bratenix.dictionarylibrary.test.Question;
import com.bratenix.dictionarylibrary.test.AnswerState;
import com.bratenix.dictionarylibrary.training.TrainingItem;
import com.bratenix.eflatoolkit.panels.BasePanel;

import app.util.DensityUtils;

import controls.WordTile;

import game.AnswerInfo;
import game.TestListener;

import java.util.ArrayList;

class PairQuizView extends LinearLayout {
	private TestListener listener;
	private ArrayList<Question> items;
	private final PairColumnView leftColumn, rightColumn;
	
	private final PairColumnView.SelectionListener selectionListener = new PairColumnView.SelectionListener() {
		@Override
		public void onPairSelected(PairColumnView sender, WordTile selectedItem) {
			// Called on every check in either column; it waits until both sides hold a selection.
			if (leftColumn.getSelectedView() == null || rightColumn.getSelectedView() == null) {
				return;
			}
			
			// The left tile's couple is its item's answer and the right tile's text is an answer,
			// so equal strings count as a match even across different items with the same answer;
			// the index always comes from the left tile.
			if (leftColumn.getSelectedView().getCouple().equals(rightColumn.getSelectedView().getText().toString())) {
				onCorrectPair(leftColumn.getSelectedView().getQuestionItemIndex());
			} else {
				onWrongPair(leftColumn.getSelectedView().getQuestionItemIndex());
			}
			
		}
	};
	
	public PairQuizView(Context context) {
		super(context);
		// Each column gets a 25 dp margin on its inner edge, giving a 50 dp gap; weight 1 of 2
		// with zero width splits the rest equally.
		int margins = DensityUtils.dpToPx(context, 25);
		setOrientation(HORIZONTAL);
		setWeightSum(2f);
		
		LayoutParams viewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		viewParams.weight = 1f;
		viewParams.width = 0;
		viewParams.setMargins(0, 0, margins, 0);
		leftColumn = new PairColumnView(context, 1);
		leftColumn.setLayoutParams(viewParams);
		
		// A fresh params object is needed because the right column's margins differ from the
		// left's.
		viewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		viewParams.weight = 1f;
		viewParams.width = 0;
		viewParams.setMargins(margins, 0, 0, 0);
		rightColumn = new PairColumnView(context, 2);
		rightColumn.setLayoutParams(viewParams);
		
		leftColumn.setListener(selectionListener);
		rightColumn.setListener(selectionListener);
		
		this.addView(leftColumn);
		this.addView(rightColumn);
	}
	
	/**
	 * resetSelected disables matched tiles, so this returns at the first still-enabled left tile
	 * and reaches the listener only after every pair is matched.
	 */
	private void notifyIfComplete() {
		for (int i = 0; i < leftColumn.getChildCount(); i++) {
			if (leftColumn.getChildAt(i).isEnabled()) {
				return;
			}
		}
		
		if (listener != null) {
			listener.onFinished();
		}
	}
	
	private void onCorrectPair(int questionIndex) {
		leftColumn.resetSelected();
		rightColumn.resetSelected();
		
		// The cast holds because setItems adds only AnswerInfo instances.
		AnswerInfo selected = (AnswerInfo) items.get(questionIndex);
		selected.setUserAnswer(selected.getAnswer());
		selected.setState(AnswerState.Correct);

		
		if (listener != null) {
			listener.onAnswered(true, selected);
		}
		
		notifyIfComplete();
	}
	
	private void onWrongPair(int questionIndex) {
		// Unchecking makes each column clear its own selectedView, so the next pick starts from an
		// empty pair.
		leftColumn.getSelectedView().setChecked(false);
		rightColumn.getSelectedView().setChecked(false);

		if (listener != null) {
			listener.onAnswered(false, items.get(questionIndex));
		}
	}
	
	public ArrayList<Question> getItems() {
		return items;
	}
	
	public void setItems(ArrayList<TrainingItem> items) {
		// A new list replaces the old; when the first word's language code equals the native
		// language, the two words are passed in reverse order, orienting each pair by language
		// rather than storage order.
		this.items = new ArrayList<Question>();
		for (TrainingItem trainingItem : items) {
			if (BasePanel.getAdSettings().getNativeLanguage().getCode().equals(trainingItem.getLangCode1())) {
				this.items.add(new AnswerInfo(trainingItem.getWord2(), trainingItem.getWord1(), trainingItem.getId(), 0));
			}
			else {
				this.items.add(new AnswerInfo(trainingItem.getWord1(), trainingItem.getWord2(), trainingItem.getId(), 0));
			}
		}
		// Both columns share this list; each shuffles its own tiles and shows the question or
		// answer by its side.
		leftColumn.setItems(this.items);
		rightColumn.setItems(this.items);
	}
	
	public void setListener(TestListener listener) {
		this.listener = listener;
	}
}
