/*
 * Lays out one horizontal list row: an icon glyph drawn in the symbol typeface, followed by a text
 * label, both vertically centered and sized from a 42dp base. A touch listener switches to the
 * pressed colors on ACTION_DOWN and restores the normal ones on ACTION_UP or ACTION_CANCEL.
 * setEnabled moves both texts between the normal color and a dimmed color.
 */
package app.renvania;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.AppSettings;
import app.util.ColorUtils;
import app.util.DensityUtils;
import icons.IconButton;
import icons.IconSymbol;

/**
 * The SymbolListItem is an item for the expandable list view. It has an icon
 * and a text.
 * 
 */
public class SymbolListItem extends LinearLayout implements SymbolItem {

	private final TextView symbolView;
	private final TextView labelView;
	private IconSymbol symbol;
	
	
	private final int background = Color.TRANSPARENT;
	/**
	 * Colors are read from AppSettings each time an item is created, so later settings changes
	 * only reach items built afterwards.
	 */
	private final int textColor = ColorUtils.withAlpha(180, AppSettings.getFontColor());
	/**
	 * Derived from textColor, which is already set because field initializers run in declaration
	 * order.
	 */
	private final int disabledColor = ColorUtils.withAlpha(80, textColor);
	
	private final int pressedBackground = ColorUtils.withAlpha(120, AppSettings.getThemeColor());
	private final int pressedTextColor = AppSettings.getBackColor();

	public SymbolListItem(Context ctx) {
		super(ctx);

		this.setClickable(true);
		this.setBackgroundColor(background);
		this.setOrientation(LinearLayout.HORIZONTAL);

		final int textHeight=DensityUtils.dpToPx(ctx, 42);
		final int padding=DensityUtils.dpToPx(ctx, 5);
		
		LinearLayout.LayoutParams ll;
		
		// create icon text view
		ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		ll.gravity=Gravity.CENTER_VERTICAL;
		// At density 2 the padding is 10px, which gives 40px side margins and 10px above and below
		// the icon.
		ll.setMargins(padding*4, padding, padding*4, padding);
		
		symbolView=new TextView(ctx);
		symbolView.setGravity(Gravity.CENTER);
		symbolView.setIncludeFontPadding(false);
		symbolView.setLayoutParams(ll);
		// 42dp/1.5 = 28dp, or 56px at density 2; the label below gets 42dp/2 = 21dp, or 42px.
		symbolView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textHeight/1.5f);
		symbolView.setTypeface(IconButton.getSymbolTypeface(ctx));
		symbolView.setTextColor(textColor);
		
		// create text label
		ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		ll.gravity=Gravity.CENTER_VERTICAL;
		
		labelView=new TextView(ctx);
		labelView.setLayoutParams(ll);
		labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textHeight/2.0f);
		labelView.setTextColor(textColor);

		this.addView(symbolView);
		this.addView(labelView);
		
		
		this.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				handleTouch(event);
				// Returning false leaves the event unconsumed, so the view's own click handling
				// still runs after the color change.
				return false;
			}

		});
	}
	
	

	private void handleTouch(MotionEvent event) {
		if(event.getAction()==MotionEvent.ACTION_DOWN) {
			setBackgroundColor(pressedBackground);
			symbolView.setTextColor(pressedTextColor);
			labelView.setTextColor(pressedTextColor);
		} else
		if(event.getAction()==MotionEvent.ACTION_UP || event.getAction()==MotionEvent.ACTION_CANCEL) {
			symbolView.setTextColor(textColor);
			labelView.setTextColor(textColor);
			
			setBackgroundColor(background);
		}
	}
	
	@Override
	public IconSymbol getSymbol() {
		return symbol;
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if(enabled) {
			this.symbolView.setTextColor(textColor);
			this.labelView.setTextColor(textColor);
		} else {
			this.symbolView.setTextColor(disabledColor);
			this.labelView.setTextColor(disabledColor);
		}
	}

	@Override
	public void setSymbol(IconSymbol iconSymbol) {
		this.symbol = iconSymbol;
		// iconSymbol must be non-null because its code field is read at once; it is stored first,
		// and getSymbol returns it.
		this.symbolView.setText(symbol.code);
	}

	@Override
	public void setText(String label) {
		this.labelView.setText(label);
	}
}
