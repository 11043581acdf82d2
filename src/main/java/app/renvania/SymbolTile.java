/*
 * Lays out one toolbar tile: a square icon glyph above a label of at most two lines, both centered
 * horizontally. The pressed colors apply on ACTION_DOWN and the normal ones return on ACTION_UP or
 * ACTION_CANCEL. setEnabled dims both texts. OverflowRow places these tiles in a row and overrides
 * their width with the toolbar button width.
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

public class SymbolTile extends LinearLayout implements SymbolItem {

	private final TextView symbolView;
	private final TextView labelView;
	private IconSymbol symbol;

	private final int background = Color.TRANSPARENT;
	private final int textColor = ColorUtils.withAlpha(180, AppSettings.getFontColor());
	/**
	 * Derived from textColor, which is already set because field initializers run in declaration
	 * order.
	 */
	private final int disabledColor = ColorUtils.withAlpha(80, textColor);

	private final int pressedBackground = ColorUtils.withAlpha(120, AppSettings.getThemeColor());
	private final int pressedTextColor = AppSettings.getBackColor();

	
	public SymbolTile(Context ctx) {
		super(ctx);

		this.setClickable(true);
		this.setBackgroundColor(background);
		this.setOrientation(LinearLayout.VERTICAL);

		// Base size: the icon box is 42dp square, 84px at density 2, and its glyph is 42dp/1.75 =
		// 24dp, or 48px.
		final int textHeight=DensityUtils.dpToPx(ctx, 42);
		
		LinearLayout.LayoutParams ll;
		
		// create icon text view
		ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		ll.gravity=Gravity.CENTER_HORIZONTAL;
		
		symbolView=new TextView(ctx);
		symbolView.setGravity(Gravity.CENTER);
		symbolView.setLayoutParams(ll);
		symbolView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textHeight/1.75f);
		symbolView.setWidth(textHeight);
		symbolView.setHeight(textHeight);
		symbolView.setTypeface(IconButton.getSymbolTypeface(ctx));
		symbolView.setTextColor(textColor);
		this.addView(symbolView);
		
		// create text label
		ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		ll.gravity=Gravity.CENTER_HORIZONTAL;
		
		labelView=new TextView(ctx);
		labelView.setGravity(Gravity.CENTER);
		labelView.setLayoutParams(ll);
		// The one-argument setTextSize uses scaled pixels, so the label follows the user's font
		// scale, unlike the pixel-sized icon.
		labelView.setTextSize(11.0f);
		labelView.setMaxLines(2);
		labelView.setTextColor(textColor);
		this.addView(labelView);
		
		this.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if(event.getAction()==MotionEvent.ACTION_DOWN) {
					SymbolTile.this.setBackgroundColor(pressedBackground);
					SymbolTile.this.symbolView.setTextColor(pressedTextColor);
					SymbolTile.this.labelView.setTextColor(pressedTextColor);
				} else if(event.getAction()==MotionEvent.ACTION_UP || event.getAction()==MotionEvent.ACTION_CANCEL) {
					SymbolTile.this.setBackgroundColor(background);
					SymbolTile.this.symbolView.setTextColor(textColor);
					SymbolTile.this.labelView.setTextColor(textColor);
				}
				
				// The event is not consumed, so the tile's click listener, such as the More
				// handler in OverflowRow, still receives the tap.
				return false;
			}
		});

	}
	
	// -----------------------------------------------------------------------------

	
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
		// iconSymbol must be non-null because its code field is read at once; it is stored first
		// so that getSymbol can return it.
		this.symbolView.setText(symbol.code);
	}

	@Override
	public void setText(String label) {
		this.labelView.setText(label);
	}	
}
