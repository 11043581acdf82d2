/*
 * Builds a dialog holding a grid of 40 fixed color swatches, five per row, so eight rows. Each
 * swatch's click handler maps the tapped view back to its palette entry, passes that color to the
 * listener if one is set, and dismisses the dialog. show(v, initialColor) frames the swatch
 * matching a given color before showing.
 */
package ratings.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.RelativeLayout;

import app.util.AppSettings;
import app.util.DensityUtils;
import com.bratenix.eflatoolkit.panels.WeightedGrid;

public class ColorPickerPanel extends BaseDialog {

	public interface ColorListener {
		public void onColorSelected(int color);
	}
	
	/**
	 * Optional; when null, a tap only dismisses the panel.
	 */
	private ColorListener listener;
	private final WeightedGrid grid;
	
	@Override
	public void show(final View v) {
		super.show(v);		
	}
	
	public ColorPickerPanel(Context context) {
		super(context);
		
		setBackColor(AppSettings.getBackColor());
		final int padding = DensityUtils.dpToPx(context, 2);
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// With padding at 2dp, the grid gets 2dp side margins and 10dp top and bottom margins.
		params.setMargins(padding, 5*padding , padding, 5*padding);
		
		grid = new WeightedGrid(context);
		grid.setItemsPerRow(5);
		grid.setContainerLayoutParams(params);
		final int[] palette = new int[] {0xFFE51400, 0xFFC61C23, 0xFFA20025, 0xFF820A00, 0xFFAC193D, 0xFFD24726, 0xFFFA6800, 0xFFF07800, 0xFFF0A30A, 0xFFE3C800, 0xFFDCDC00, 0xFFAA00FF, 0xFF6A00FF, 0xFF000096, 0xFF0050EF, 0xFF1BA1E2, 0xFF1A73E8, 0xFF6F6FFF, 0xFF0F80DC, 0xFF5133AB, 0xFF007828, 0xFF008A00, 0xFF0ABD1A, 0xFF60A917, 0xFF78F000, 0xFFA4C400, 0xFF8C3728, 0xFFA0522D, 0xFF825A2C, 0xFF787878, 0xFF6D8764, 0xFF647687, 0xFF76608A, 0xFF008299, 0xFF00ABA9, 0xFFD80073, 0xFF8C0095, 0xFFB428B4, 0xFFC86EDC, 0xFFF48DD0};

		// Swatches are added in palette order, one per entry, which the click handler below
		// depends on.
		for(final int color : palette) {
			View item = new View(context);
			item.setBackgroundColor(color);
			
			item.setOnClickListener(new View.OnClickListener() {					
				public void onClick(View item) {
					// The color is read from palette by the item's grid index, not from its
					// background, so index i must stay the view built from palette[i].
					if(listener != null) listener.onColorSelected(palette[grid.indexOfItem(item)]);
					dismiss();
				}
			});
			
			grid.addItem(item, padding);
		}
		
		getRootLayout().addView(grid.getContainer());
	}
	
	/**
	 * Shows the panel with a white frame on the swatch of the given color. A color not in the
	 * palette (any semi-transparent one) frames none.
	 */
	public void show(View v, int initialColor) {
		for (int i = 0; i < grid.getItemCount(); i++) {
			View item = grid.getItemByIndex(i);
			GradientDrawable frame = new GradientDrawable();
			frame.setStroke(DensityUtils.dpToPx(context, 3), Color.WHITE);
			item.setForeground(((ColorDrawable) item.getBackground()).getColor() == initialColor ? frame : null);
		}
		show(v);
	}

	public void setListener(ColorListener listener) {
		this.listener = listener;
	}

}
