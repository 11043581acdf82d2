/*
 * Builds a bar holding a Verify button and a Next button that forward their clicks to the
 * NavigationListener given at construction; callers then change Next's enabled state and each
 * button's visibility through the setters.
 */
package com.bratenix.dictionarylibrary.test;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import app.util.DensityUtils;
import app.util.Strings;

import app.controls.TextIconButton;
import icons.IconSymbol;

public class NavigationBar extends RelativeLayout {
	
	private final TextIconButton nextButton;
	private final TextIconButton verifyButton;

	public NavigationBar(Context context, NavigationListener listener) {
		super(context);

		// One spacing unit of 5 dp in pixels; the margins and the button elevation are multiples
		// of it.
		int unit = DensityUtils.dpToPx(context, 5);

		RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The margins are 15 dp left and right, 25 dp top and 15 dp bottom, in units of 5 dp.
		buttonParams.setMargins(unit * 3, unit * 5, unit * 3, unit * 3);

		verifyButton = new TextIconButton(context);
		verifyButton.setSymbol(IconSymbol.Check);
		verifyButton.setText(Strings.get(context, "verify"));		
		// A disabled button keeps an opaque white foreground.
		verifyButton.setDisabledForeground(Color.argb(255, 255, 255, 255));
		verifyButton.setTextSize(25);
		verifyButton.setClipToPadding(false);
		verifyButton.setElevation(unit);
		// The same LayoutParams object is given to both buttons, so a later change to it affects
		// both.
		verifyButton.setLayoutParams(buttonParams);
		verifyButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				listener.onVerifyClicked();
			}
		});
		addView(verifyButton);
		
		nextButton = new TextIconButton(context,true);
		nextButton.setSymbol(IconSymbol.ArrowRight);
		nextButton.setText(Strings.get(context, "next"));		
		nextButton.setDisabledForeground(Color.argb(255, 255, 255, 255));
		nextButton.setTextSize(25);
		nextButton.setClipToPadding(false);
		nextButton.setElevation(unit);
		nextButton.setLayoutParams(buttonParams);
		nextButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				listener.onNextClicked();
			}
		});
		addView(nextButton);
	}
	

	/**
	 * Only Next can be disabled; there is no enabled setter for Verify.
	 */
	public void setNextEnabled(boolean value) {
		nextButton.setEnabled(value);
	}

	/**
	 * Takes a View visibility constant such as View.VISIBLE or View.GONE and passes it straight to
	 * the Next button.
	 */
	public void setNextVisibility(int value) {
		nextButton.setVisibility(value);
	}
	public void setVerifyVisibility(int value) {
		verifyButton.setVisibility(value);
	}
	
	public interface NavigationListener {
		void onVerifyClicked();
		void onNextClicked();
	}

}
