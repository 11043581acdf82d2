/*
 * Builds a bottom toolbar inside one RelativeLayout: a row of fixed-width symbol tiles with a More
 * button, and a collapsible list stacked above that row. The More button and touches on the empty
 * area toggle the expanded state, and setExpanded resizes the container and passes the state on to
 * the row and the list. Tiles and list items share one click listener, which reports the item's
 * cmd tag to the select listener and then collapses the panel. The static buttonWidth links screen
 * width and column count to the tile sizes, so setColumns and updateLayout recompute it and ask
 * the row to resize.
 */
package app.renvania;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.util.DensityUtils;
import icons.IconSymbol;

/**
 * Wraps the views rather than being a View itself; callers add getView() to a parent.
 */
public class SymbolToolbar {
	
	/**
	 * Shared by every panel and read by OverflowRow, so the panel that set it last decides the
	 * tile width for all of them. It is screenWidth/(columns+1): a 1080px screen with 4 columns
	 * gives 216px, which leaves one slot for the More button.
	 */
	static int buttonWidth=48;
	
	private SymbolSelectListener selectListener;
	private OnPanelListener panelListener;

	private final Context context;
	private final RelativeLayout container;
	private final OverflowRow overflowRow;
	private final CollapsibleList symbolList;
	
	private int screenWidth;
	
	/**
	 * Read by the touch listener, the More button and setExpanded; false matches the list's
	 * starting zero height.
	 */
	private boolean expanded=false;
	private int columns=4;
	/**
	 * Private and never assigned in this class, so it stays 0 and the collapsed height is always
	 * 42dp, the same as the initial height.
	 */
	private int heightMode;
	
	
	public SymbolToolbar(Context ctx) {
		context=ctx;
		// Width in pixels at construction; updateLayout compares against it to detect a change.
		screenWidth=ctx.getResources().getDisplayMetrics().widthPixels;
		// Must be set before OverflowRow is built below, because its constructor reads it.
		buttonWidth=screenWidth/(columns+1);
				
		RelativeLayout.LayoutParams rlp;
		
		// create root container
		rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// Collapsed height, which setExpanded restores when the panel closes.
		rlp.height=DensityUtils.dpToPx(ctx,42);
		
		container = new RelativeLayout(ctx);
		container.setLayoutParams(rlp);
		
		
		// make root clickable
		container.setClickable(true);
		// Only touches that no child consumed reach here. The row and the list are clickable, so
		// this fires on the empty area shown while expanded. Returning false keeps normal click
		// handling.
		container.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only the finger lift counts, so one tap collapses once and not on every move
				// event.
				if(event.getAction()==MotionEvent.ACTION_UP && expanded) {
					setExpanded(false);
				}
				return false;
			}
		});
		
		
		
		// add overflow row
		rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rlp.height=DensityUtils.dpToPx(ctx, 42);
		overflowRow = new OverflowRow(ctx);
		overflowRow.setRootLayoutParams(rlp);
		
		// The id must exist before the list's ABOVE rule reads it below.
		overflowRow.setViewId(View.generateViewId());
		overflowRow.setMoreListener(new OverflowRow.OnMoreClickListener() {
			public void onMoreClick() {
				setExpanded(!expanded);
			}
		});
		container.addView(overflowRow.getView());


		// expandable list
		rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Places the list directly above the row, so it grows upward when the container is
		// enlarged.
		rlp.addRule(RelativeLayout.ABOVE,overflowRow.getViewId());
		// Zero height keeps the list hidden until it is expanded.
		rlp.height=0;
		symbolList = new CollapsibleList(ctx);
		symbolList.setLayoutParams(rlp);
		container.addView(symbolList.getView());

	}


	/**
	 * The width is copied from buttonWidth at creation; setColumns and updateLayout rely on
	 * overflowRow.updateWidths() for later changes.
	 */
	private SymbolTile createSymbolButton(IconSymbol iconSymbol, String label, String id) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.height=DensityUtils.dpToPx(context,72);
		lp.width=buttonWidth;
		
		SymbolTile tile = new SymbolTile(context);
		// The cmd becomes the tag, which onItemClick passes to the select listener.
		tile.setTag(id);
		tile.setSymbol(iconSymbol);
		tile.setText(label);
		tile.setLayoutParams(lp);
		tile.setOnClickListener(clickListener);

		return tile;
	}
	
	private SymbolListItem createListItem(IconSymbol iconSymbol, String label, String id) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// 5dp above and below each row; full width, so a new screen width needs no resize.
		lp.setMargins(0, DensityUtils.dpToPx(context,5), 0, DensityUtils.dpToPx(context,5));
		
		SymbolListItem item = new SymbolListItem(context);
		item.setTag(id);
		item.setSymbol(iconSymbol);
		item.setText(label);
		item.setLayoutParams(lp);
		item.setOnClickListener(clickListener);
	
		return item;
	}

	
	/**
	 * One listener for tiles and list items; the cast requires every clicked view to be a
	 * SymbolItem.
	 */
	private final View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			onItemClick((SymbolItem)v);
		}
	};

	/**
	 * The panel collapses only when a select listener is set. The tag is the cmd given to
	 * addButton or addListItem.
	 */
	private void onItemClick(SymbolItem item) {
		if(item==null) return;
		if(selectListener!=null) {
			// toString is called on the tag, so a null cmd given to addButton or addListItem
			// throws here on click.
			selectListener.onSymbolSelected(item, item.getTag().toString());
			setExpanded(false);
		}
	}

	
	
	/**
	 * Expanding fills the parent's measured height, so the container must already sit inside a
	 * ViewGroup. The collapsed height is 42dp when heightMode is 0, otherwise 24dp.
	 */
	private void setExpanded(boolean b) {
		// Repeat calls are no-ops, so the touch listener and item clicks can ask to collapse when
		// already collapsed.
		if(expanded==b) {
			return;
		}
		expanded=b;

		// we need to set a fixed height
		container.getLayoutParams().height=expanded ? ((ViewGroup)container.getParent()).getMeasuredHeight() : DensityUtils.dpToPx(context,(heightMode==0?42:24));
		// setLayoutParams triggers a new layout pass, so the changed height takes effect.
		container.setLayoutParams(container.getLayoutParams());
		overflowRow.setExpanded(expanded);
		symbolList.setExpanded(expanded);
	}
	
	
	// -----------------------------------------------------------------------------
	
	public void addButton(IconSymbol iconSymbol, String label, String cmd) {
		overflowRow.addItem( createSymbolButton(iconSymbol,label,cmd));
	}
	public void addListItem(IconSymbol iconSymbol, String label, String cmd) {
		symbolList.addItem(createListItem(iconSymbol,label,cmd));
	}
	
	/**
	 * Tile widths are recomputed only when the screen width has changed, e.g. after rotation. List
	 * items match the parent width and need no update.
	 */
	public void updateLayout() {
		// Compared in pixels; rotating back to the stored width changes nothing.
		if(screenWidth!=context.getResources().getDisplayMetrics().widthPixels) {
			screenWidth=context.getResources().getDisplayMetrics().widthPixels;
			// For example 1920px with 4 columns gives 384px per tile.
			buttonWidth=context.getResources().getDisplayMetrics().widthPixels/(columns+1);
			overflowRow.updateWidths();
		}
	}
	
	public View getView() {
		return container;
	}
	
	/**
	 * The row is searched first, so a cmd present in both returns the tile.
	 */
	public SymbolItem findItem(String cmd) {
		SymbolItem item = overflowRow.findItem(cmd);
		if(item!=null) return item;
		
		return symbolList.findItem(cmd);
	}
	
	public void setColumns(int columns) {
		// The same count is a no-op; 5 columns on a 1080px screen give 180px tiles.
		if(this.columns!=columns)  {
			this.columns=columns;
			buttonWidth=context.getResources().getDisplayMetrics().widthPixels/(this.columns+1);
			overflowRow.updateWidths();
		}
	}

	public void setSelectListener(SymbolSelectListener l) {
		this.selectListener=l;
	}
	
	public void setPanelListener(OnPanelListener l) {
		this.panelListener=l;
	}

}
