/*
 * Builds a scrollable settings screen of five collapsible sections inside the panel body, each
 * section's content made by its own create method. Each control takes its starting value from
 * AppSettings or the shared ad settings when it is built, and its listener writes the change back
 * at once. The two public static flags record side effects for other code to read: settingsChanged
 * marks changes that affect the rest of the app, and overlayRequested marks that the overlay
 * permission screen was opened. Build order matters: content must exist before any section is
 * built, because createDivider reads its layout params.
 */
package app.settings;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.menu.BaseMenu;
import app.util.AppSettings;
import app.util.ColorUtils;
import app.util.DensityUtils;
import app.util.Strings;

import app.controls.TextIconButton;
import icons.IconSymbol;
import widgets.ThemedCheckBox;

import com.bratenix.dictionarylibrary.training.TrainingDatabase;
import com.bratenix.dictionarylibrary.training.TrainingItem;
import com.bratenix.eflatoolkit.panels.BasePanel;
import com.bratenix.eflatoolkit.panels.CollapsiblePanel;
import com.bratenix.eflatoolkit.panels.DialogFactory;

import language.Language;

import drawing.Coordinates;
import drawing.SeparatorView;

import stars.RewardCounter;
import speech.Speech;

import voices.VoicePickerDialog;

import ratings.ui.ColorPickerPanel;
import ratings.ui.ConfirmDialog;
import ratings.ui.SlideBanner;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Panel holding the settings UI; all state is in the widgets and AppSettings, except the cached
 * theme color picker and the two static flags.
 */
public class SettingsPanel extends BasePanel {

	/**
	 * Set to true by the handlers for font size, native language, random words and phrases, light
	 * theme, menu style and theme color. Sound, vibration, one-way search, start-with-dictionary,
	 * speech rate, widget colors and user level leave it untouched, and nothing here resets it.
	 */
	public static boolean settingsChanged;
	/**
	 * Becomes true only after the overlay permission screen has been launched without an
	 * exception; this class never clears it.
	 */
	public static boolean overlayRequested;

	/**
	 * Base spacing unit in pixels, converted from 10 dp; multiples and halves of it set every
	 * margin below. It reads appContext in a field initializer, which runs after the superclass
	 * constructor.
	 */
	private final int spacing = DensityUtils.dpToPx(appContext, 10);
	/**
	 * A single LayoutParams object shared by every label from createLabel, so changing its margins
	 * moves all labels together.
	 */
	private final LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	/**
	 * Vertical list inside the ScrollView that receives the five collapsible sections, in the
	 * order they are added.
	 */
	private final LinearLayout content;
	/**
	 * Created on the first theme color pick and then reused, so its listener stays bound to the
	 * button from that first call.
	 */
	private ColorPickerPanel colorPicker;
	
	public SettingsPanel(Activity activity) {
		super(activity, false, true, false);

		// Label margins must be set here, before the section builders call createLabel. Example:
		// spacing 20 px gives margins left 10, top 20, right 0, bottom 10.
		itemParams.setMargins(spacing/2, spacing, 0, spacing/2);
		
		ScrollView sv = new ScrollView(appContext);
		sv.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		getBodyPanel().addView(sv);
		
		// Must be assigned before createThemePanel and createSpeechPanel run, since createDivider
		// dereferences content's layout params.
		content = new LinearLayout(appContext);
		content.setOrientation(LinearLayout.VERTICAL);
		// FrameLayout params are used because the parent is the ScrollView; no margins are set, so
		// createDivider subtracts zero.
		content.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		sv.addView(content);

		// One params object shared by all five sections, so each gets the same spacing-sized
		// margins on every side.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(spacing, spacing, spacing, spacing);

		{ // Pre-upgrade panel
			CollapsiblePanel collapsablePanel = new CollapsiblePanel(appContext);
			// Premium users get a single-space header; everyone else gets the localized
			// pre-upgrade title.
			collapsablePanel.setHeaderText(AppSettings.isPremium() ? " " : Strings.get(appContext, "preUpg"));
			collapsablePanel.setLayoutParams(params);

			LinearLayout.LayoutParams pawParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			pawParams.setMargins(spacing*2, 0, spacing*2, 0);
			
			// The factory reports an earned reward count through this callback, which credits
			// stars and shows a banner in showRewardMessage.
			DialogFactory df = new DialogFactory(this.activity, reward->showRewardMessage(reward), true);
			df.setLayoutParams(pawParams);
			
			collapsablePanel.setPanel(df);
			content.addView(collapsablePanel);							
		}
		
		{ // Theme panel
			CollapsiblePanel collapsablePanel = new CollapsiblePanel(appContext);
			collapsablePanel.setHeaderText(Strings.get(appContext, "themeSets"));
			collapsablePanel.setPanel(createThemePanel());		
			collapsablePanel.setLayoutParams(params);
			content.addView(collapsablePanel);
		}		
		{ // Function panel
			CollapsiblePanel collapsablePanel = new CollapsiblePanel(appContext);
			collapsablePanel.setHeaderText(Strings.get(appContext, "funcSets"));
			collapsablePanel.setPanel(createFunctionPanel());		
			collapsablePanel.setLayoutParams(params);
			content.addView(collapsablePanel);
		}
		{ // Speech panel
			CollapsiblePanel collapsablePanel = new CollapsiblePanel(appContext);
			collapsablePanel.setHeaderText(Strings.get(appContext, "speechSets"));
			collapsablePanel.setPanel(createSpeechPanel());		
			collapsablePanel.setLayoutParams(params);
			content.addView(collapsablePanel);
		}
		{ // About panel
			CollapsiblePanel collapsablePanel = new CollapsiblePanel(appContext);
			collapsablePanel.setHeaderText(Strings.get(appContext, "about"));
			collapsablePanel.setPanel(createAboutPanel());		
			collapsablePanel.setLayoutParams(params);
			content.addView(collapsablePanel);
		}
	}

	/**
	 * Builds the about section: three action buttons (mail, developer page, share), a thanks text
	 * and a version line, stacked vertically.
	 */
	private LinearLayout createAboutPanel() {
		final LinearLayout.LayoutParams panelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		LinearLayout panel = new LinearLayout(appContext);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setLayoutParams(panelParams);

		{ // Mail
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(spacing*2, spacing, spacing*2, spacing);
			
			TextIconButton button = new TextIconButton(appContext);
			button.setSymbol(IconSymbol.Mail);
			button.setText("Mail");
			button.setLayoutParams(params);
			button.setOnClickListener(v->sendEmail(v));
			panel.addView(button);
		}
		{ // Our Apps
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(spacing*2, spacing, spacing*2, spacing);
			
			TextIconButton button = new TextIconButton(appContext);
			button.setSymbol(IconSymbol.Android);
			button.setText(Strings.get(appContext, "ourApps"));
			button.setLayoutParams(params);
			button.setOnClickListener(v->openDeveloperPage(v));
			panel.addView(button);
		}
		{ // Share
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(spacing*2, spacing, spacing*2, spacing);
			
			TextIconButton button = new TextIconButton(appContext);
			button.setSymbol(IconSymbol.Share);
			button.setText(Strings.get(appContext, "shareApp"));
			button.setLayoutParams(params);
			button.setOnClickListener(v->shareApp(v));
			panel.addView(button);
		}
		{ // Thanks
			// The thanks text always has the general line and the closing line; the extra sentence
			// is added only when the app's package name equals the one literal tested below.
			final String SPECIAL_THANKS = "Especially, thanks to Alex Sample for the invaluable contributions.";
			String text = "Thanks to all our users for supporting us.";
			if ("com.bratenix.espengfree".equals(appContext.getPackageName())) {
				text +="\n\n" + SPECIAL_THANKS; 
			} 
			text += "\n\n\nGood learning...";
			final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Top margin is three spacing units, which sets the thanks text apart from the buttons
			// above it.
			params.setMargins(spacing*2, spacing*3, spacing*2, spacing*1);
			TextView label = new TextView(appContext);
			label.setTextColor(AppSettings.getFontColor());
			label.setTextSize(17);
			label.setGravity(Gravity.CENTER_HORIZONTAL);
			label.setText(text);
			label.setLayoutParams(params);
				
			panel.addView(label);
		}
		{ // Version Name
			String text = "";
			try { 
				text = "Version : " + appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
			} catch (Exception e) {}
			
			text += "\n\n\n© 2016-2022 by Example Studio";
			
			final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER_HORIZONTAL;
			params.setMargins(spacing, spacing*3, spacing, spacing);
			TextView label = new TextView(appContext);
			// Same font color as the other labels, with alpha 200 of 255, so the version text
			// looks slightly faded.
			label.setTextColor(ColorUtils.withAlpha(200, AppSettings.getFontColor()));
			label.setTextSize(14);
			label.setText(text);
			label.setLayoutParams(params);
			label.setGravity(Gravity.CENTER_HORIZONTAL);
			
			panel.addView(label);
		}
		return panel;
	}


	/**
	 * Builds the function section: the native-language and user-level buttons, up to six
	 * checkboxes (random phrase only when phrases exist), and the overlay button on newer systems.
	 */
	private LinearLayout createFunctionPanel() {
		final LinearLayout.LayoutParams panelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		int sp = spacing;
		panelParams.setMargins(sp*2, 0, sp*2, 0);
		
		LinearLayout panel = new LinearLayout(appContext);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setLayoutParams(panelParams);

		{ // Your Language
			panel.addView(createLabel(Strings.get(appContext, "yourLang")));
			
			TextIconButton button = new TextIconButton(appContext);
			button.setBackColor(AppSettings.getBackColor());
			button.setFontColor(AppSettings.getFontColor());

			// Square flag size: 48 dp converted to pixels, used for both width and height below.
			int height = DensityUtils.dpToPx(appContext, 48);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.width = params.height = height;
			params.setMargins(spacing, 0, spacing, 0);
			
			ImageView flag = new ImageView(appContext);
			flag.setLayoutParams(params);

			// Inserts the flag as the button's second child. addView throws if the button has no
			// child yet, so TextIconButton must already hold at least one view here.
			button.addView(flag, 1);

			// Flag and text start from the current native language; switchNativeLanguage updates
			// both in place when tapped.
			flag.setImageResource(BasePanel.getAdSettings().getNativeLanguage().getFlagResId());
			button.setText(BasePanel.getAdSettings().getNativeLanguage().getName());
			// The lambda captures this flag and button so the click handler can refresh them
			// without looking them up.
			button.setOnClickListener(v->switchNativeLanguage(flag, button, v));
			panel.addView(button);
		}
		{ // Your Level
			panel.addView(createLabel(Strings.get(appContext, "yourLevel")));
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 0, 0, spacing/2);

			TextIconButton button = new TextIconButton(appContext);
			// Text is the level, two tabs, then a localized name whose key is the level appended
			// to a fixed prefix. Example: level 2 looks up "userLevel2".
			button.setText(AppSettings.getUserLevel() + "\t\t" + Strings.get(appContext, "userLevel" + AppSettings.getUserLevel()));
			button.setLayoutParams(params);
			// Each tap raises the level by one; the label is rebuilt from the new stored value.
			button.setOnClickListener(v->incrementUserLevel(button, v));
			panel.addView(button);
		}
        { // Random Word
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, spacing/2, 0, spacing/2);
			
			ThemedCheckBox checkBox = new ThemedCheckBox(appContext);
			checkBox.setText(Strings.get(appContext, "shRanWo"));
			checkBox.setLayoutParams(params);
			// Random word status is stored as an int, so the box is checked only when the value is
			// exactly 1.
			checkBox.setChecked(AppSettings.getRandomWordStatus() == 1);
			checkBox.setOnCheckedChangedListener((cb, checked)->onRanWordsChanged(cb, checked));
			panel.addView(checkBox);				
		}
		// The random phrase option appears only when the ad settings report phrases. Otherwise the
		// row is skipped and the next checkbox follows directly.
		if (BasePanel.getAdSettings().hasPhrases()) { // Random Phrase
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, spacing/2, 0, spacing/2);
			
			ThemedCheckBox checkBox = new ThemedCheckBox(appContext);
			checkBox.setText(Strings.get(appContext, "shRanPh"));
			checkBox.setLayoutParams(params);
			checkBox.setChecked(AppSettings.getRandomPhraseStatus() == 1);
			checkBox.setOnCheckedChangedListener((cb, checked)->onRanPhrasesChanged(cb, checked));
			panel.addView(checkBox);				
		}
		{ // Can play sound
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, spacing/2, 0, spacing/2);
			
			ThemedCheckBox checkBox = new ThemedCheckBox(appContext);
			checkBox.setText(Strings.get(appContext, "canPlaySound"));
			checkBox.setLayoutParams(params);
			checkBox.setChecked(AppSettings.isSoundEnabled());
			checkBox.setOnCheckedChangedListener((cb, checked)->onCanPlaySoundChanged(cb, checked));
			panel.addView(checkBox);
		}
		{ // Can vibrate
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, spacing/2, 0, spacing/2);
			
			ThemedCheckBox checkBox = new ThemedCheckBox(appContext);
			checkBox.setText(Strings.get(appContext, "canVibrate"));
			checkBox.setLayoutParams(params);
			checkBox.setChecked(AppSettings.isVibrationEnabled());
			checkBox.setOnCheckedChangedListener((cb, checked)->onCanVibrateChanged(cb, checked));
			panel.addView(checkBox);
		}		
		{ // One Way Search
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, spacing/2, 0, spacing/2);
			
			ThemedCheckBox checkBox = new ThemedCheckBox(appContext);
			checkBox.setText(Strings.get(appContext, "oneWaySearch"));
			checkBox.setLayoutParams(params);
			// This box reflects and sets the language-button flag in AppSettings, through
			// onOneWaySearchChanged.
			checkBox.setChecked(AppSettings.hasLangButtonEnabled());
			checkBox.setOnCheckedChangedListener((cb, checked)->onOneWaySearchChanged(cb, checked));
			panel.addView(checkBox);
		}
		{ // Starts with dictionary check box
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, spacing/2, 0, spacing/2);
			
			ThemedCheckBox checkBox = new ThemedCheckBox(appContext);
			checkBox.setText(Strings.get(appContext, "startWithDictionary"));
			checkBox.setLayoutParams(params);
			checkBox.setChecked(AppSettings.isDictionaryEnabled());
			checkBox.setOnCheckedChangedListener((cb, checked)->onStartWithDictionaryChanged(cb, checked));
			panel.addView(checkBox);
		}
		{ // OverLay Settings 
			// Shown only above API 22, that is from API 23, where the overlay permission settings
			// action exists.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) { 	
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(0, spacing/2, 0, spacing*1);
				
				TextIconButton button = new TextIconButton(appContext);
				button.setSymbol(IconSymbol.Settings);
				button.setText("Copy to translate");
				button.setLayoutParams(params);
				button.setOnClickListener(v->openOverlaySettings(v));
				panel.addView(button);							
			}
		}
		
		return panel;
	}
	
	/**
	 * Makes a section heading at 80% opacity in the theme font color. Every label shares
	 * itemParams, so all headings have the same margins.
	 */
	private TextView createLabel(String text) {
		TextView label = new TextView(appContext);
		label.setTextSize(18);
		label.setAlpha((float) 0.8);
		label.setText(text);
		label.setTextColor(AppSettings.getFontColor());
		label.setLayoutParams(itemParams);
		return label;
	}

	/**
	 * Makes a horizontal rule 3 dp tall; the line is drawn 2 dp thick along the top edge from x 0
	 * to the full view width.
	 */
	private SeparatorView createDivider() {
		final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.height = DensityUtils.dpToPx(appContext, 3); 
		// Width is the screen width in pixels minus content's left and right margins. Those
		// margins are never set on content, so the rule spans the full screen width.
		params.width = appContext.getResources().getDisplayMetrics().widthPixels - (((ViewGroup.MarginLayoutParams) content.getLayoutParams()).leftMargin + ((ViewGroup.MarginLayoutParams) content.getLayoutParams()).rightMargin);  				
		// These margins are raw pixels, not converted from dp like the other sizes.
		params.setMargins(0, 5, 0, 5);	
		
		SeparatorView sep = new SeparatorView(appContext);
		sep.setColor(ColorUtils.withAlpha(150, AppSettings.getFontColor()));
		sep.setStrokeWidth(DensityUtils.dpToPx(appContext, 2));
		sep.setCoordinate(new Coordinates(0, 0, params.width, 0));
		sep.setLayoutParams(params);
		return sep;
	}
	
	/**
	 * Builds the speech section: rate slider, divider, sample and voice-data buttons, two accent
	 * buttons side by side, and a help video button.
	 */
	private LinearLayout createSpeechPanel() {
		final LinearLayout.LayoutParams panelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		int sp = spacing;
		panelParams.setMargins(sp*2, 0, sp*2, 0);
		
		LinearLayout panel = new LinearLayout(appContext);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setLayoutParams(panelParams);

		{ // Speech rate
			panel.addView(createLabel(Strings.get(appContext, "speRate")));

			final SeekBar sb = new SeekBar(appContext);
			// Progress 0..15 covers speech rates 0.5..2.0 in steps of 0.1, because rate =
			// (progress + 5) / 10.
			sb.setMax(15);
			// Inverse of the listener's mapping. Example: a stored rate of 1.0 becomes 1.0*10 - 5
			// = 5; a rate of 0.5 becomes 0. The int cast truncates, so a rate between steps rounds
			// down.
			sb.setProgress((int) (AppSettings.getSpeechRate() * 10) - 5);
			sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onProgressChanged(SeekBar sb, int progress, boolean fromUser) {
					// Only user drags are saved, so the setProgress call above does not write back
					// the value it just read.
					if (fromUser) {
						// Example: progress 10 becomes 15, stored as rate 1.5. Speech rate changes
						// do not set settingsChanged.
						progress+=5;
						AppSettings.setSpeechRate((float)progress/10);
					}
				}
			});
			
			panel.addView(sb);
		}	
		panel.addView(createDivider());
		{ // Listen sample
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, spacing/2, 0, spacing/2);

			TextIconButton button = new TextIconButton(appContext);
			button.setSymbol(IconSymbol.VolumeUp);
			button.setLayoutParams(params);
			button.setText(Strings.get(appContext, "listen"));
			button.setOnClickListener(v->speakSample(v));
			panel.addView(button);
		}
		{ // Install voice data
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, spacing/2, 0, spacing/2);

			TextIconButton button = new TextIconButton(appContext);
			button.setSymbol(IconSymbol.Download);
			button.setLayoutParams(params);
			button.setText(Strings.get(appContext, "installVoiceData"));
			button.setOnClickListener(v->openTtsSettings(v));
			panel.addView(button);
		}
		{ // Select Accents
			panel.addView(createLabel(Strings.get(appContext, "selectAccents")));
			
			LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			leftParams.setMargins(0, spacing, spacing/2, spacing);
			// Width 0 with weight 1 on both buttons, in a row whose weight sum is 2, gives each
			// button half the row width.
			leftParams.weight = 1;
			leftParams.width = 0;

			TextIconButton left = new TextIconButton(appContext);
			left.setText(Strings.get(appContext, BasePanel.getAdSettings().getFirstLanguage().getName()));
			// The tag carries the Language object that languageClickListener reads; without a
			// Language tag a click does nothing.
			left.setTag(BasePanel.getAdSettings().getFirstLanguage());
			left.setLayoutParams(leftParams);
			// Both accent buttons share one listener, which uses the tag to tell them apart.
			left.setOnClickListener(languageClickListener);

			LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			rightParams.setMargins(spacing/2, spacing, 0, spacing);
			rightParams.weight = 1;
			rightParams.width = 0;

			TextIconButton right = new TextIconButton(appContext);
			right.setText(Strings.get(appContext, BasePanel.getAdSettings().getSecondLanguage().getName()));
			right.setTag(BasePanel.getAdSettings().getSecondLanguage());
			right.setLayoutParams(rightParams);
			right.setOnClickListener(languageClickListener);

			LinearLayout ll = new LinearLayout(appContext);
			ll.setOrientation(LinearLayout.HORIZONTAL);
			ll.setWeightSum(2);
			ll.addView(left);
			ll.addView(right);

			panel.addView(ll);
		}
		{ // How to video
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 0, 0, spacing);

			TextIconButton button = new TextIconButton(appContext);
			button.setSymbol(IconSymbol.Youtube);
			button.setLayoutParams(params);
			button.setText("Help Video");
			button.setOnClickListener(v->openHelpVideo(v));
			panel.addView(button);
		}
			
		return panel;
	}
					
	/**
	 * Builds the theme section: font size slider, divider, light theme checkbox, theme color
	 * picker, menu style cycler, and the two widget color pickers.
	 */
	private LinearLayout createThemePanel() {

		final LinearLayout.LayoutParams panelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		int sp = spacing;
		panelParams.setMargins(sp*2, 0, sp*2, 0);
		
		LinearLayout panel = new LinearLayout(appContext);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setLayoutParams(panelParams);

		{ // Font Size
			panel.addView(createLabel(Strings.get(appContext, "fontSize")));

			SeekBar sb = new SeekBar(appContext);
			// Progress 0..20 covers font sizes 10..30, because size = progress + 10.
			sb.setMax(20);
			// Example: a stored size of 16 gives progress 6. A size under 10 gives negative
			// progress, and SeekBar clamps that to 0.
			sb.setProgress((int) AppSettings.getFontSize() - 10);
			sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onProgressChanged(SeekBar sb, int progress, boolean fromUser) {
					if (fromUser) {
						// Example: dragging to 8 stores size 18. Only user drags are saved and
						// marked as changed.
						AppSettings.setFontSize(progress + 10);
						settingsChanged = true;
					}
				}
			});
			
			panel.addView(sb);
		}	
		panel.addView(createDivider());
		{ // Light theme
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, sp, 0, sp/2);
			
			ThemedCheckBox checkBox = new ThemedCheckBox(appContext);
			checkBox.setText(Strings.get(appContext, "lightTheme"));
			checkBox.setLayoutParams(params);
			checkBox.setChecked(AppSettings.isLightTheme());
			checkBox.setOnCheckedChangedListener((cb, checked)->onLightThemeChanged(cb, checked));
			panel.addView(checkBox);				
		}
		{ // Theme color
			panel.addView(createLabel(Strings.get(appContext, "themeColor")));

			TextIconButton button = new TextIconButton(appContext);
			// Shows a blank text in a large size, so the button appears as a color swatch once
			// setThemeColor paints its background.
			button.setTextSize(26);
			button.setText(" ");
			button.setOnClickListener(v -> pickThemeColor(button, v));
			panel.addView(button);
		}
		{ // Menu mode
			panel.addView(createLabel(Strings.get(appContext, "menuStyle")));

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			TextIconButton button = new TextIconButton(appContext);
			button.setLayoutParams(params);

			// Mode is an index into BaseMenu.LAYOUT_MODES, with a stored default of 1.
			int mode = AppSettings.getInt("MainMenuMode", 1);
			
			// A stored value outside the array, such as -1 or one past the end, falls back to 0 so
			// the lookup below cannot throw.
			if (mode >= BaseMenu.LAYOUT_MODES.length || mode < 0) 
				mode = 0;
			
			button.setText(BaseMenu.LAYOUT_MODES[mode]);
			// The tag holds the current index as an Integer; cycleMenuStyle reads it back and must
			// find an int there.
			button.setTag(mode);
			button.setOnClickListener(v -> cycleMenuStyle(button, v));
			panel.addView(button);
		}
		{ // Widget background color
			panel.addView(createLabel(Strings.get(appContext, "wiBaCo")));

			TextIconButton button = new TextIconButton(appContext);
			// Same default color as pickWidgetBackColor uses, so the swatch and the picker agree
			// when nothing is stored.
			button.setBackColor(AppSettings.getInt("widgetBackColor",  Color.argb(155, 55, 66, 71)));
			button.setText(" ");
			button.setTextSize(26);
			button.setOnClickListener(v -> pickWidgetBackColor(button, v));
			panel.addView(button);
		}
		{ // Widget Text color
			panel.addView(createLabel(Strings.get(appContext, "wiTeCo")));

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 0, 0, spacing);

			TextIconButton button = new TextIconButton(appContext);
			button.setBackColor(AppSettings.getInt("widgetTextColor", Color.WHITE));
			button.setText(" ");
			button.setTextSize(26);
			button.setLayoutParams(params);
			button.setOnClickListener(v -> pickWidgetTextColor(button, v));
			panel.addView(button);
		}
		
		return panel;
	}
	
	
	/**
	 * Opens a chooser for a mailto intent with the app name as subject. A failure to launch is
	 * silently ignored.
	 */
	private void sendEmail(View v) {
		try {
			Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "contact@mail.example", null));
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, Strings.get(appContext, "app_name"));
			activity.startActivity(Intent.createChooser(emailIntent, "Send email..."));
		} catch (Exception e) {
		} 
	}
		
	private void openDeveloperPage(View v) {
        try {
        	// Any exception from launching the view intent is swallowed, so the tap then does
        	// nothing.
        	activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper")));
        } catch (Exception e) {
        } 
	}
	
	/**
	 * Shares plain text made of the app name, a newline and a store listing address built from
	 * this package name, through the system chooser.
	 */
	private void shareApp(View v) {
		try { 
			String shareBody = Strings.get(appContext, "app_name") + "\n";
			shareBody += "https://play.google.com/store/apps/details?id=" + appContext.getPackageName();
			Intent sharingIntent = new Intent();
			sharingIntent.setAction(Intent.ACTION_SEND);
			sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
			sharingIntent.setType("text/plain");
			activity.startActivity(Intent.createChooser(sharingIntent, "Share to..."));
		} catch (Exception e) { 
		} 
	}
	
	/**
	 * Sets the native language to whatever the foreign language is at that moment, persists its
	 * code under "nativeLangCode", then refreshes the flag and text of the button passed in.
	 */
	private static void switchNativeLanguage(ImageView flag, TextIconButton button, View v) {
		// The new native code comes from getForeignLanguage, so tapping when the native language
		// already equals the foreign one leaves it unchanged.
		BasePanel.getAdSettings().setNativeLanguage(BasePanel.getAdSettings().getForeignLanguage().getCode());
		AppSettings.setString("nativeLangCode", BasePanel.getAdSettings().getNativeLanguage().getCode());
		flag.setImageResource(BasePanel.getAdSettings().getNativeLanguage().getFlagResId());
		button.setText(BasePanel.getAdSettings().getNativeLanguage().getName());
		settingsChanged = true;
	}
	
	/**
	 * Writes level + 1, then reads the stored level back to build the label, so the text shows
	 * whatever AppSettings actually kept.
	 */
	private void incrementUserLevel(TextIconButton button, View v) {
		AppSettings.setUserLevel(AppSettings.getUserLevel()+1);
		button.setText(AppSettings.getUserLevel() + "\t\t" + Strings.get(appContext, "userLevel" + AppSettings.getUserLevel()));
	}

	/**
	 * Stores 1 or 0 so that the == 1 check in createFunctionPanel restores the box state.
	 */
	private static void onRanWordsChanged(ThemedCheckBox checkBox, boolean checked) {
		AppSettings.setRandomWordStatus(checked ? 1 : 0);
		settingsChanged = true;
	}
	
	private static void onRanPhrasesChanged(ThemedCheckBox checkBox, boolean checked) {
		AppSettings.setRandomPhraseStatus(checked ? 1 : 0);
		settingsChanged = true;
	} 
	
	/**
	 * Sound, vibration, one-way search and start-with-dictionary handlers only store the flag and
	 * do not set settingsChanged.
	 */
	private static void onCanPlaySoundChanged(ThemedCheckBox checkBox, boolean checked) {
		AppSettings.setSoundEnabled(checked);
	}

	private static void onCanVibrateChanged(ThemedCheckBox checkBox, boolean checked) {
		AppSettings.setVibrationEnabled(checked);
	}

	private static void onOneWaySearchChanged(ThemedCheckBox checkBox, boolean checked) {
		AppSettings.setLangButtonEnabled(checked);
	}
	
	private static void onStartWithDictionaryChanged(ThemedCheckBox checkBox, boolean checked) {
		AppSettings.setDictionaryEnabled(checked);
	}

	/**
	 * Saves the theme, marks the change, then recreates the activity so the whole UI is built
	 * again with the new colors.
	 */
	private void onLightThemeChanged(ThemedCheckBox checkBox, boolean checked) {
		AppSettings.setLightTheme(checked);
		settingsChanged = true;
		// The static settingsChanged flag set above is not reset by recreate, since it belongs to
		// the class, not the instance.
		activity.recreate();
	}
	
	// Offers the installed voices of the tapped language, or asks to install voice data when there are none
	private final View.OnClickListener languageClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// A null tag or one that is not a Language is ignored; only the two accent buttons
			// carry a Language tag.
			if (v.getTag() == null || ( ! (v.getTag() instanceof Language)))
				return;
			
			Language language = (Language) v.getTag();
			ArrayList<Locale> voices = Speech.getInstalledVoices();
			// With no installed voices at all, the user is asked to install voice data instead of
			// seeing an empty picker.
			if (voices == null || voices.size() == 0) {
				promptVoiceInstall(language);
				return;
			}
			
			ArrayList<Locale> list = new ArrayList<Locale>();
			String code = language.getCode();
			// Keeps voices whose Locale language equals the button's language code. Example: code
			// "en" matches both en_US and en_GB voices.
			for (int i = 0; i < voices.size(); i++) {
				if (code.equals(voices.get(i).getLanguage())) {
					list.add(voices.get(i));
				}
			}

			// If voices exist but none match this language, the same install prompt is shown.
			if (list.size() == 0) {
				promptVoiceInstall(language);
			} else {
				VoicePickerDialog languagePicker = new VoicePickerDialog(appContext);
				languagePicker.show(getBodyPanel(), list);
			}
		}
	};
	
	/**
	 * Acts only on OK; any other result closes the prompt with no effect.
	 */
	private void onVoiceInstallChoice(ConfirmDialog cp, ConfirmDialog.DialogResult result) {
		if (result == ConfirmDialog.DialogResult.OK) {
            try {
                Intent intent = new Intent();
                intent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                activity.startActivity(intent);
            } catch (Exception e) {
            	// If the install intent cannot be started, an error dialog is shown on the root
            	// layout rather than the body panel.
            	ConfirmDialog.show(getRootLayout(), "Opps!", "Text-to-speech engine settings cannot open.");
            }
		}
	}
	
	/**
	 * Builds an install-or-decline prompt titled with the language name; the answer is handled by
	 * onVoiceInstallChoice.
	 */
	private void promptVoiceInstall(Language language) {
		ConfirmDialog cd = new ConfirmDialog(appContext);
		cd.setTitle(language.getName() + " language voice data is not installed!");
		cd.setMessage("Do you want to install?");
		cd.setPositiveText("Install");
		cd.setNegativeText("No");
		cd.setListener((cp, result) -> onVoiceInstallChoice(cp, result));
		cd.show(getBodyPanel());
	}
	
	private static void setWidgetTextColor(TextIconButton button, int color) {
		AppSettings.setInt("widgetTextColor", color);
		button.setBackColor(color);
	}
	
	/**
	 * A new picker is made on each tap and opened at the stored text color, with white when none
	 * is stored.
	 */
	private void pickWidgetTextColor(TextIconButton button, View v) { 
		final ColorPickerPanel colorPickerDialog = new ColorPickerPanel(appContext);
        // The picked color is saved and painted onto the swatch button at once.
        colorPickerDialog.setListener((color)-> {setWidgetTextColor(button, color);});        
        colorPickerDialog.show(getBodyPanel(), AppSettings.getInt("widgetTextColor", Color.WHITE));
	}

	private static void setWidgetBackColor(TextIconButton button, int color) {
		AppSettings.setInt("widgetBackColor", color);
		button.setBackColor(color);
	}
	
	/**
	 * Same pattern as the text color picker, starting from the stored back color or the same
	 * translucent default used when the swatch is built.
	 */
	private void pickWidgetBackColor(TextIconButton button, View v) {
		final ColorPickerPanel colorPickerDialog = new ColorPickerPanel(appContext);
        colorPickerDialog.setListener((color)-> {setWidgetBackColor(button, color);});        
        colorPickerDialog.show(getBodyPanel(), AppSettings.getInt("widgetBackColor", Color.argb(155, 55, 66, 71)));
	}
	
	/**
	 * Advances the menu layout mode by one, wrapping to the start, then saves the new index,
	 * updates the label and stores it back in the tag.
	 */
	private static void cycleMenuStyle(TextIconButton button, View src) {
		int index = (int) button.getTag() + 1;
		
		// Example: with three modes, index 2 plus 1 gives 3, which wraps to 0.
		if (index >= BaseMenu.LAYOUT_MODES.length)
			index = 0;
		
		AppSettings.setInt("MainMenuMode", index);
		button.setText(BaseMenu.LAYOUT_MODES[index]);
		button.setTag(index); 
		settingsChanged = true;
	}

	/**
	 * Saves the theme color, paints the swatch and marks the settings as changed.
	 */
	private static void setThemeColor(TextIconButton button, int color) {
		AppSettings.setThemeColor(color);
		button.setBackColor(color);
		settingsChanged = true;
	}
	
	/**
	 * Opens the cached theme color picker, creating it on first use. Unlike the widget pickers,
	 * show gets no starting color.
	 */
	private void pickThemeColor(TextIconButton button, View src) { 		
		// Creation happens only once, so later calls reuse the same picker and its listener.
		if (colorPicker == null) {
			colorPicker = new ColorPickerPanel(appContext);		
			
		    colorPicker.setListener((pickedColor)-> {
	        	setThemeColor(button, pickedColor);
		    });			
		}
	    colorPicker.show(getBodyPanel());
	}
	
	/**
	 * Speaks one random training entry in the foreign language; if the database returns no item,
	 * nothing is spoken.
	 */
	private void speakSample(View v) {
		TrainingDatabase db = TrainingDatabase.getInstance(appContext);
		
		TrainingItem item = db.getRandomItem();
		if (item == null) 
			return;
		
		String text = item.getWord1();
		// Speaks word2 when the entry's second language is the foreign one, and word1 otherwise.
		if (item.getLangCode2().equals(BasePanel.getAdSettings().getForeignLanguage().getCode()))
			text = item.getWord2();
		
		Speech.speak(text, BasePanel.getAdSettings().getForeignLanguage().getCode());
	}
	
	/**
	 * Launches the text-to-speech data install action; if no activity can handle it, an error
	 * dialog is shown.
	 */
	private void openTtsSettings(View v)
	{
        try {
            Intent intent = new Intent();
            intent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
            activity.startActivity(intent);
        } catch (Exception e) {
        	ConfirmDialog.show(getRootLayout(), "Error!", "Text-to-speech engine settings cannot open.");
        }
	}
	
	/**
	 * Opens the help video address in a viewer; launch failures are ignored.
	 */
	private void openHelpVideo(View v) {
		try {
			Intent help = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=exampleVid0"));
			activity.startActivity(help);
		} catch (Exception e) { }
	}

	/**
	 * Opens the system screen for this package's draw-over-apps permission.
	 */
	private void openOverlaySettings(View v) {
		Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName()));
		try {
			activity.startActivity(intent);
			// Set only after startActivity returns without throwing, so the flag is not raised
			// when the screen fails to open.
			overlayRequested = true;
		} catch (Exception e) { }
	}
	
	/**
	 * Credits the reward to RewardCounter, then shows a banner made of two localized strings
	 * joined together, with a duration argument of 3500.
	 */
	private void showRewardMessage(int reward) {
	    RewardCounter.addStars(reward);
	    SlideBanner.showInternal(getBodyPanel(), Strings.get(appContext, "congratu") + Strings.get(appContext, "rewardedMessa"), IconSymbol.Like, 3500, 1);
	}	
}
