/*
 * Builds the premium offer panel. A premium user gets only a thank-you text. Otherwise the panel
 * shows a buy button that runs the billing steps in buyPremium, plus an optional stars button. Any
 * failure along the way is written into one status text below the buttons. create wraps the same
 * panel in a BaseDialog card.
 */
package com.bratenix.eflatoolkit.panels;

import android.app.Activity;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import ads.RewardedAdDialog;
import app.controls.TextIconButton;
import app.util.AppSettings;
import app.util.BillingManager;
import app.util.DensityUtils;
import app.util.Strings;
import icons.IconSymbol;
import ratings.ui.BaseDialog;

/**
 * The premium offer: buying the "premiumupgrade" product through BillingManager (which sets
 * premium when a purchase comes through) and, with offerStars, earning stars with a rewarded
 * video. Used as a view (settings) or, through create, as a dialog.
 */
public class DialogFactory extends LinearLayout {

    public interface RewardListener {
        void onReward(int stars);
    }

    /**
     * One message serves every billing failure, whether connecting, finding the product or
     * starting the purchase failed.
     */
    private static final String BILLING_UNAVAILABLE =
            "Purchases are not available on this device right now. Premium could not be bought.";

    private final Activity activity;
    /**
     * Shared by both branches: it is the only view for premium users and a hidden status line
     * otherwise.
     */
    private final TextView statusText;

    public DialogFactory(Activity activity, RewardListener listener, boolean offerStars) {
        super(activity);
        this.activity = activity;
        setOrientation(VERTICAL);
        int pad = DensityUtils.dpToPx(activity, 12);
        setPadding(pad, pad, pad, pad);

        statusText = new TextView(activity);
        statusText.setTextColor(AppSettings.getFontColor());
        statusText.setTextSize(AppSettings.getFontSize());
        statusText.setPadding(0, 0, 0, pad);

        // Premium is checked once, when the panel is built; becoming premium later does not change
        // an open panel.
        if (AppSettings.isPremium()) {
            statusText.setText(Strings.get(activity, "thanksPremium"));
            addView(statusText);
            return;
        }

        TextIconButton buyButton = new TextIconButton(activity);
        buyButton.setSymbol(IconSymbol.Crown);
        buyButton.setText(Strings.get(activity, "preUpg"));
        buyButton.setBackColor(Color.argb(255, 255, 165, 0));
        buyButton.setFontColor(Color.argb(255, 10, 10, 10));
        buyButton.setOnClickListener(v -> buyPremium());
        addView(buyButton);

        // The stars button needs both the flag and a listener; with either missing, only the buy
        // button is offered.
        if (offerStars && listener != null) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(0, pad, 0, 0);
            TextIconButton starsButton = new TextIconButton(activity);
            starsButton.setSymbol(IconSymbol.Youtube);
            starsButton.setText(Strings.get(activity, "rewardedMessa"));
            starsButton.setBackColor(AppSettings.getThemeColor());
            starsButton.setFontColor(Color.WHITE);
            starsButton.setLayoutParams(params);
            // No rewarded video ever loads (ad stand-in), so the listener is never told of stars.
            starsButton.setOnClickListener(v -> showStatus(RewardedAdDialog.NO_AD_MESSAGE));
            addView(starsButton);
        }
        // Hidden until showStatus runs, and its padding moves to the top so it is spaced from the
        // buttons above.
        statusText.setVisibility(GONE);
        statusText.setPadding(0, pad, 0, 0);
        addView(statusText);
    }

    private void buyPremium() {
        // A new BillingManager is made on every click.
        BillingManager billing = new BillingManager(activity);
        // Each step runs only after the previous one reports code 0; any other code stops the
        // chain with the failure message.
        billing.startBillingConnection(code -> {
            if (code != 0) {
                showStatus(BILLING_UNAVAILABLE);
                return;
            }
            billing.queryPremiumProduct((queryCode, products) -> {
                // A null or empty product list counts as failure, so products.get(0) below always
                // has an element.
                if (queryCode != 0 || products == null || products.isEmpty()) {
                    showStatus(BILLING_UNAVAILABLE);
                    return;
                }
                // Only a nonzero launch code is handled here; nothing in this panel reacts to a
                // completed purchase.
                billing.launchPurchaseFlow(activity, launchCode -> {
                    if (launchCode != 0) showStatus(BILLING_UNAVAILABLE);
                }, products.get(0));
            });
        });
    }

    private void showStatus(String message) {
        statusText.setText(message);
        statusText.setVisibility(VISIBLE);
    }

    public static DialogBuilder create(Activity activity, RewardListener listener, boolean offerStars) {
        return new DialogBuilder(activity, listener, offerStars);
    }

    /** The offer as a dialog. */
    public static class DialogBuilder extends BaseDialog {
        DialogBuilder(Activity activity, RewardListener listener, boolean offerStars) {
            super(activity);
            DialogFactory panel = new DialogFactory(activity, listener, offerStars);
            int margin = DensityUtils.dpToPx(activity, 24);
            // Passes a third of the 24 dp margin as the first value and the full margin as the
            // second; 72 px at density 3 gives 24 and 72.
            addCard(panel, margin / 3f, margin, 0);
        }
    }
}
