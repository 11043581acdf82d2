/*
 * Shows a rating prompt with a five-star bar and keeps the counters that decide when to show it. A
 * five-star answer opens the app's store page and dismisses. A lower answer replaces the dialog
 * content with a three-line text field and a button that swaps in a thank-you label and dismisses
 * 2.5 s later. The static methods share state through AppSettings keys and the static
 * promptEnabled flag: countRun raises the run count at most once per hour, checkPrompt may set the
 * flag, isPromptEnabled reads it, and showPrompt clears it and records the count the next check
 * measures from.
 */
package ratings.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.util.AppSettings;
import app.util.DensityUtils;
import app.util.NetworkUtils;
import app.util.Strings;
import icons.IconButton;
import app.controls.TextIconButton;
import icons.IconSymbol;

public class RateDialog extends BaseDialog {

	/**
	 * Kept for starting the store activity, reading the package name and hiding the keyboard; the
	 * views themselves are built on the application context.
	 */
	private final Activity activity;
	private final LinearLayout container;
	/**
	 * Static so the flag outlives any one dialog. checkPrompt can only set it true, and showPrompt
	 * resets it.
	 */
	private static boolean promptEnabled;
	
	public RateDialog(Activity activity) {
		super(activity.getApplicationContext());
		this.activity = activity;
		setCancelable(false);
		
		// Base spacing unit of 5dp; the margins below are multiples of it, e.g. 3*padding gives
		// the card 15dp sides.
		final int padding = DensityUtils.dpToPx(activity.getApplicationContext(), 5);
		GradientDrawable background = new GradientDrawable();
		background.setColor(AppSettings.getThemeColor());
		background.setCornerRadius(padding);

		RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		containerParams.setMargins(3*padding, 2*padding, 3*padding, 2*padding);
		containerParams.addRule(RelativeLayout.CENTER_VERTICAL);
				
		this.container = new LinearLayout(activity.getApplicationContext());
		container.setOrientation(LinearLayout.VERTICAL);
		container.setBackground(background);
		container.setLayoutParams(containerParams);
		container.setClipToPadding(false);
		container.setElevation(padding);
		
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textParams.gravity = Gravity.CENTER_HORIZONTAL;
		textParams.setMargins(2*padding, 3*padding, 2*padding, 2*padding);

		TextView title = new TextView(activity.getApplicationContext());
		title.setTextColor(Color.WHITE);
		title.setTextSize(21);
		title.setLayoutParams(textParams);
		title.setText(Strings.get(activity.getApplicationContext(), "didYouLike"));
		container.addView(title);

		LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		barParams.gravity = Gravity.CENTER_HORIZONTAL;
		barParams.setMargins(0, padding, 0, 3*padding);

		final StarBar bar = new StarBar(activity.getApplicationContext());
		bar.setLayoutParams(barParams);
		container.addView(bar);

		bar.setListener(new RatingListener() {
			public void onStarsSelected(int stars) {
				
				// Both values are written before the branch, so any rating from 1 to 5 stars sets
				// dontAskAgainKey, and checkPrompt then returns at its first line on every later
				// call.
				AppSettings.setBoolean("dontAskAgainKey", true);
				AppSettings.setInt("lastRateStarsKey", stars);
				
				if(stars == 5) {
					try {
						// The market: URI needs an app that handles it; without one the catch
						// shows a toast, and dismiss() runs in both cases.
						activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
					} catch (ActivityNotFoundException anfe) {
						Toast.makeText(activity.getApplicationContext(), "No Play Store installed on device", Toast.LENGTH_SHORT).show();
					}
					dismiss();
				} else {
					// Clears the title and star bar from the same card, so the feedback field and
					// button take their place inside the existing frame.
					container.removeAllViews();
					
					LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					param.setMargins(2*padding, 2*padding, 2*padding, padding);
					
					final EditText text = new EditText(activity.getApplicationContext());
					text.setBackgroundColor(Color.argb(255, 250, 250, 250));
					text.setTextColor(Color.argb(255, 10, 10, 10));
					text.setHint(Strings.get(activity, "feedback"));
					text.setHintTextColor(Color.argb(130, 10, 10, 10));
					text.setLayoutParams(param);
					
					text.setGravity(Gravity.TOP);					
					text.setLines(3);
					container.addView(text);
					
					LinearLayout.LayoutParams sendParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					sendParams.gravity = Gravity.RIGHT;		
					sendParams.setMargins(0, 2*padding, 2*padding, 2*padding);
					
					TextIconButton send = new TextIconButton(activity.getApplicationContext());
					send.setBackColor(Color.WHITE);
					send.setFontColor(AppSettings.getThemeColor());
					send.setText(Strings.get(activity.getApplicationContext(), "send"));
					send.setSymbol(IconSymbol.Check);
					send.setTextSize(19);	
					send.setLayoutParams(sendParams);
					container.addView(send);
					
					send.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// Replaces the field and button with the thank-you label; the card
							// stays up until the delayed dismiss below.
							container.removeAllViews();
							
							LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
							param.gravity = Gravity.CENTER_HORIZONTAL;					
							param.setMargins(2*padding, 3*padding, 2*padding, 3*padding);
							
							TextView feedbackLabel = new TextView(activity.getApplicationContext());
							feedbackLabel.setTextColor(Color.WHITE);
							feedbackLabel.setTextSize(21);
							feedbackLabel.setLayoutParams(param);
							feedbackLabel.setText(Strings.get(activity.getApplicationContext(), "thanxFeedback"));
							container.addView(feedbackLabel);
							
							// Posted on the main looper because dismiss() touches views; 2500 ms
							// leaves the label readable.
							Handler handler = new Handler(Looper.getMainLooper());
							handler.postDelayed(new Runnable() {
								public void run() {
									dismiss();
								}
							}, 2500);
						}
					});
				}
			}
		});
		
		getRootLayout().addView(container);
	}
	
	/**
	 * Counts a run only when at least an hour has passed since the last counted one. With no
	 * stored time the default 0 makes the gap huge, so the first call always counts; a call 30
	 * minutes later returns early, and one 61 minutes later raises the count.
	 */
	public static void countRun() {
		long lastRun = AppSettings.getLong("lastRunTimeKey", 0);
		if ((System.currentTimeMillis() - lastRun) < (60 * 60000)) // 1 hour
			return;
		
		AppSettings.setLong("lastRunTimeKey", System.currentTimeMillis());		
		AppSettings.setInt("runningCountKey", AppSettings.getInt("runningCountKey", 0) + 1);
	}
	
	public static boolean isPromptEnabled() {
		return promptEnabled;
	}
	
	public static void checkPrompt(Context context) {
		if(AppSettings.getBoolean("dontAskAgainKey", false)) return;
		
		int lastStars = AppSettings.getInt("lastRateStarsKey", 0);
		
		// A stored 5 clears the flag. Otherwise the runs since the last showing must exceed 2 when
		// never rated, or (5 - stars) * 15: more than 15 for 4 stars, more than 60 for 1 star.
		if(lastStars == 5)
			promptEnabled = false; 
		else {
			// the fewer stars were given last time, the more runs pass before asking again
			boolean ok = (lastStars == 0) ? (getRunningCount() - getLastAskedCount()) > 2 
					: (getRunningCount() - getLastAskedCount()) > ((5 - lastStars) * 15);
			// When ok is false the flag keeps whatever value it already had; when true it is set
			// only if the network check reports a connection.
			if(ok) promptEnabled = NetworkUtils.isNetworkAvailable(context);
		}
	}
	
	/**
	 * Stored by showPrompt as the running count at that moment; 0 until the prompt is first shown.
	 */
	private static int getLastAskedCount() {
		return AppSettings.getInt("lastAskedCountKey", 0);
	}
	
	public static int getRunningCount() {
		return AppSettings.getInt("runningCountKey", 0);
	}

	public interface RatingListener {
		void onStarsSelected(int stars);
	}

	/**
	 * Row of five star glyphs, where child index i stands for i+1 stars. The first tap locks the
	 * bar, paints the tapped star and all before it gold, and reports the star count 550 ms later.
	 */
	private static class StarBar extends LinearLayout {
		private RatingListener listener;
		/**
		 * Cleared on the first tap and never set back, so later taps are ignored.
		 */
		private boolean enabled = true;		
		private int selectedIndex = -1;
		
		private final OnClickListener starClickListener = new OnClickListener() {
			public void onClick(View v) {				
				if(enabled) {
					enabled = false;
					// Tapping the third star gives index 2, so stars 0 to 2 are filled and 3 is
					// reported. If the view is not a child, the index is -1, nothing is filled and
					// 0 is reported.
					selectedIndex = indexOfChild(v);

					if(selectedIndex != -1) {
						for(int i = 0; i < selectedIndex + 1; i++) {
							((TextView)getChildAt(i)).setText(IconSymbol.Star.code);
							((TextView)getChildAt(i)).setTextColor(Color.argb(255, 255, 215, 0));
						}
					}
					
					Handler handler = new Handler(Looper.getMainLooper());
					// The delay leaves the filled stars visible before the listener opens the
					// store or rebuilds the card.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if(listener != null) 
								listener.onStarsSelected(selectedIndex + 1);
						}
					}, 550);
				}
			}
		};
		
		public StarBar(Context context) {
			super(context);
			
			setOrientation(LinearLayout.HORIZONTAL);
			final int padding = DensityUtils.dpToPx(context, 3);
			
			for(int i = 0; i < 5; i++) {
				TextView dot = new TextView(context);
				dot.setTextColor(Color.argb(255, 250, 250, 250));
				dot.setText(IconSymbol.StarEmpty.code);
				dot.setTypeface(IconButton.getSymbolTypeface(context));
				dot.setTextSize(33);
				dot.setPadding(padding, padding, padding, padding);
				addView(dot);
				dot.setOnClickListener(starClickListener);
			}
		}
		
		public void setListener(RatingListener listener) {
			this.listener = listener;
		}
	}

	/**
	 * Recording the current running count restarts the checkPrompt interval from this showing.
	 */
	public void showPrompt(View v) {
		// Clearing first means isPromptEnabled returns false until a later checkPrompt sets the
		// flag again.
		promptEnabled = false;
		show(v);
		AppSettings.setInt("lastAskedCountKey", getRunningCount());
		hideKeyboard();
	}
	
	private void hideKeyboard() {		
		if (activity.getCurrentFocus() != null) {
			InputMethodManager imm = (InputMethodManager) activity.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	        // HIDE_IMPLICIT_ONLY hides the soft keyboard only if it was not shown explicitly by
	        // the user.
	        if(imm != null) imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
		}
	}
}
