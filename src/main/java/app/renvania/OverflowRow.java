/*
 * Builds a toolbar row: a right-aligned horizontal strip of SymbolTile items, with a "More" tile
 * pinned at the far right, all sized from SymbolToolbar.buttonWidth. The row's height is its only
 * changing state: collapse() shrinks it and expand() sets it to 72dp, the tile height, but only
 * when there is at least one item. Both write into root's existing layout params, so root needs
 * params, from setRootLayoutParams or from being added to a parent, before either is called. Taps
 * on the More tile go to the listener set with setMoreListener.
 */
package app.renvania;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.util.AppSettings;
import app.util.DensityUtils;
import icons.IconSymbol;

/**
 * The overflow row consists currently of a RelativeLayout which contains a 
 * horizontal LinearLayout for the current items and the "More" button on 
 * the right.
 * 
 */
class OverflowRow {

	private final RelativeLayout root;
	private final LinearLayout itemContainer;
	private final SymbolTile moreButton;
	private final Context context;
	
	/**
	 * May stay null; the More tile's click handler checks for null and then does nothing.
	 */
	private OnMoreClickListener moreListener;

	private int heightMode;

	private boolean expanded=false;

	public interface OnMoreClickListener {
		public void onMoreClick();
	}
	
	/**
	 * Reads SymbolToolbar.buttonWidth, so the panel must set it first.
	 */
	OverflowRow(Context ctx) {
		this.context=ctx;
		
		root=new RelativeLayout(ctx);
		root.setClickable(true);		// make sure we intercept the click event
		root.setBackgroundColor(AppSettings.getBackColor());

		
		// create a container for all items except the "More" button
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// Aligned right with a right margin of one button width, so the items stack leftwards
		// starting just beside the More tile.
		rlp.setMargins(0, 0, SymbolToolbar.buttonWidth, 0);
			
		itemContainer = new LinearLayout(ctx);
		itemContainer.setOrientation(LinearLayout.HORIZONTAL);
		itemContainer.setLayoutParams(rlp);
		
		
		// create the "More" button
		rlp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// 72dp matches the height that expand() gives the whole row.
		rlp.height = DensityUtils.dpToPx(ctx,72);
		rlp.width = SymbolToolbar.buttonWidth;
		
		moreButton = new SymbolTile(ctx);
		moreButton.setSymbol(IconSymbol.ThreePointsHori);
		moreButton.setLayoutParams(rlp);
		moreButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(moreListener!=null) moreListener.onMoreClick();
			}
		});

		root.addView(itemContainer);
		root.addView(moreButton);
	}

	void addItem(SymbolTile  v) {
		itemContainer.addView(v);
	}
	
	/**
	 * Changing params in place does not relayout; passing the same object back to setLayoutParams
	 * requests it. Example: a buttonWidth of 120px makes the More tile 120px wide, the strip's
	 * right margin 120px and every item 120px.
	 */
	void updateWidths() {
		moreButton.getLayoutParams().width = SymbolToolbar.buttonWidth;
		moreButton.setLayoutParams(moreButton.getLayoutParams());

		// make space for the more button
		((RelativeLayout.LayoutParams)itemContainer.getLayoutParams()).rightMargin = SymbolToolbar.buttonWidth;
		itemContainer.setLayoutParams(itemContainer.getLayoutParams());
		
		for(int i=0; i<itemContainer.getChildCount(); i++) {
				itemContainer.getChildAt(i).getLayoutParams().width=SymbolToolbar.buttonWidth;
				itemContainer.getChildAt(i).setLayoutParams(itemContainer.getChildAt(i).getLayoutParams());
		}		
	}

	public View getView() {
		return root;
	}

	public int getViewId() {
		return root.getId();
	}
	
	/**
	 * Each child must carry a non-null tag, since getTag() is dereferenced; the first child whose
	 * tag equals cmd is returned, or null if none matches.
	 */
	public SymbolItem findItem(String cmd) {
		for(int i=0; i<itemContainer.getChildCount(); i++) {
			if(itemContainer.getChildAt(i).getTag().equals(cmd)) {
				return (SymbolItem)itemContainer.getChildAt(i);
			}
		}
		
		return null;
	}
	
	public void collapse() {
		// heightMode 0 gives 42dp, which is 84px at density 2; any other value gives 24dp, which
		// is 48px.
		root.getLayoutParams().height=DensityUtils.dpToPx(context,(heightMode==0?42:24));
		root.setLayoutParams(root.getLayoutParams());
		expanded=false;
	}
	
	public void setViewId(int id) {
		root.setId(id);
	}
	
	public void setExpanded(boolean b) {
		if(expanded==b) {
			return;
		}
		// Expanding an empty row is ignored and leaves expanded false, so a later
		// setExpanded(true) tries again.
		if(b&&itemContainer.getChildCount()>0) {
			expand();
		} else if(!b) {
			collapse();
		}
	}

	public void setRootLayoutParams(android.view.ViewGroup.LayoutParams rlp) {
		root.setLayoutParams(rlp);
	}
	
	void setMoreListener(OnMoreClickListener moreClickListener) {
		this.moreListener=moreClickListener;
	}
	
	public void expand() {
		if(itemContainer.getChildCount()==0) return;
		
		root.getLayoutParams().height=DensityUtils.dpToPx(context,72);
		root.setLayoutParams(root.getLayoutParams());
		expanded=true;
	}
}
