package app.renvania;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import app.util.AppSettings;
import app.util.ColorUtils;
import app.util.DensityUtils;

/**
 * The CollapsibleList is just a ScrollView with a vertical LinearLayout.
 * 
 */
class CollapsibleList {

	private final RelativeLayout root;
	private final ScrollView scrollView;
	private final LinearLayout itemContainer;

	private boolean expanded=false;

	CollapsibleList(Context ctx) {
		
		root=new RelativeLayout(ctx);
		root.setClickable(true);		// make sure we intercept the click event
		root.setBackgroundColor(ColorUtils.darken(AppSettings.getBackColor(), -0.05f));
		
		// add content container
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		itemContainer = new LinearLayout(ctx);
		itemContainer.setOrientation(LinearLayout.VERTICAL);
		itemContainer.setLayoutParams(flp);
		
		
		// add the list of items
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		scrollView = new ScrollView(ctx);
		scrollView.setLayoutParams(rlp);
		scrollView.addView(itemContainer);
		root.addView(scrollView);
	}
	
	
	/**
	 * Reassigning the params is what triggers the relayout.
	 */
	private void setRootHeight(int height) {
		root.getLayoutParams().height=height;
		root.setLayoutParams(root.getLayoutParams());
	}
	
	void addItem(SymbolListItem item) {
		itemContainer.addView(item);
	}
	
	public View getView() {
		return root;
	}
	
	public SymbolItem findItem(String cmd) {
		for(int i=0; i<itemContainer.getChildCount(); i++) {
			if(itemContainer.getChildAt(i).getTag().equals(cmd)) {
				return (SymbolItem)itemContainer.getChildAt(i);
			}
		}
		
		return null;
	}
	
	/**
	 * Zero height hides the list while the items stay attached.
	 */
	public void collapse() {
		setRootHeight(0);
		expanded=false;
	}
	
	/**
	 * Expanding with no items does nothing, so expanded stays false.
	 */
	public void setExpanded(boolean b) {
		if(expanded==b) {
			return;
		}
		if(b && itemContainer.getChildCount()>0) {
			expand();
		} else if(!b) {
			collapse();
		}
	}

	public void setLayoutParams(android.view.ViewGroup.LayoutParams rlp) {
		root.setLayoutParams(rlp);
	}

	
	/**
	 * Starts scrolled to the top, so reopening shows the first entry.
	 */
	public void expand() {
		if(itemContainer.getChildCount()==0) return;
		
		// Scroll view to top
		scrollView.scrollTo(0, 0);
		
		// calculate height
		LinearLayout.LayoutParams lp = ((LinearLayout.LayoutParams)itemContainer.getChildAt(0).getLayoutParams());
		// Each row counts as 42dp plus the first item's margins. With the 5dp margins set by
		// SymbolToolbar at density 2 that is 84+10+10=104px. More than 4 items cap at 416px and the
		// rest scroll; 3 items give 312px.
		int totalHeight = DensityUtils.dpToPx(root.getContext(), 42) + lp.bottomMargin + lp.topMargin;
		
		// we only show up to 4 entries, after that we have a scroll view
		if(itemContainer.getChildCount() > 4) totalHeight *= 4;
		else totalHeight *= itemContainer.getChildCount();
		
		setRootHeight(totalHeight);
		
		expanded=true;
	}
}
