/*
 * Builds a card dialog in code that shows how many stars something needs next to how many the user
 * owns, with a button to watch a rewarded video and a cancel button. The constructor adds the rows
 * top to bottom: title, counts line, watch button, a hidden status line, then cancel. A click on
 * the watch button reaches the status line through loadRewardedAd, which is why that view is kept
 * in a field. The cancel button dismisses the dialog.
 */
package ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratenix.eflatoolkit.panels.DialogFactory;

import app.controls.TextIconButton;
import app.util.AppSettings;
import app.util.DensityUtils;
import app.util.Strings;
import icons.IconButton;
import icons.IconSymbol;
import ratings.ui.BaseDialog;
import stars.RewardCounter;

/**
 * Shown when the user has too few stars: how many are needed and owned, and a rewarded video
 * that would earn them (the listener's onReward gets the stars; the caller adds them).
 */
public class RewardedAdDialog extends BaseDialog {

    /** The ad service here is a stand-in: a rewarded ad never loads, so no reward is granted. */
    public static final String NO_AD_MESSAGE = "No video is available right now. Please try again later.";

    private final DialogFactory.RewardListener listener;
    private final TextView statusText;

    public RewardedAdDialog(Activity activity, int neededCoins, DialogFactory.RewardListener listener) {
        super(activity);
        this.listener = listener;
        // One 16 dp value, converted to pixels once, sizes the panel padding and the card
        // arguments, and its half sets the gaps between rows.
        int pad = DensityUtils.dpToPx(context, 16);

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setPadding(pad, pad, pad, pad);
        addCard(panel, pad / 2f, pad * 2, 0);

        TextView title = new TextView(context);
        title.setText(Strings.get(context, "inadequateStarsTitle"));
        title.setTextColor(AppSettings.getFontColor());
        title.setTextSize(AppSettings.getFontSize() + 2);
        panel.addView(title);

        TextView counts = new TextView(context);
        // The star is a glyph of the icon typeface, so the whole line is set in that typeface. The
        // owned count is read from RewardCounter once, while the dialog is built, and this code
        // never updates it while the dialog is open.
        counts.setText(Strings.get(context, "neededStars") + ": " + neededCoins + "   " + IconSymbol.Star.code + " " + RewardCounter.getStars());
        counts.setTextColor(AppSettings.getFontColor());
        counts.setTypeface(IconButton.getSymbolTypeface(context));
        counts.setTextSize(AppSettings.getFontSize());
        counts.setPadding(0, pad / 2, 0, pad / 2);
        panel.addView(counts);

        TextIconButton watchButton = new TextIconButton(context);
        watchButton.setSymbol(IconSymbol.Youtube);
        watchButton.setText(Strings.get(context, "rewardedMessa"));
        watchButton.setBackColor(AppSettings.getThemeColor());
        watchButton.setFontColor(Color.WHITE);
        watchButton.setOnClickListener(v -> loadRewardedAd());
        panel.addView(watchButton);

        statusText = new TextView(context);
        statusText.setTextColor(AppSettings.getFontColor());
        statusText.setGravity(Gravity.CENTER_HORIZONTAL);
        statusText.setPadding(0, pad / 2, 0, 0);
        // GONE rather than INVISIBLE, so the row takes no space until the first click on the watch
        // button.
        statusText.setVisibility(View.GONE);
        panel.addView(statusText);

        TextIconButton closeButton = new TextIconButton(context);
        closeButton.setSymbol(IconSymbol.Cancel);
        closeButton.setText(Strings.get(context, "cancel"));
        closeButton.setFontColor(AppSettings.getFontColor());
        closeButton.setOnClickListener(v -> dismiss());
        panel.addView(closeButton);
    }

    private void loadRewardedAd() {
        // Every click sets the same text again, so repeated taps still leave a single status line.
        statusText.setText(NO_AD_MESSAGE);
        statusText.setVisibility(View.VISIBLE);
    }
}
