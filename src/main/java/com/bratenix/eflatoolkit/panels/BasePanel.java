/*
 * Builds a panel's view tree. A root relative layout holds a vertical content column (header bar,
 * weighted body, optional banner-ad slot) and an optional bottom toolbar. Ad state is static and
 * shared by all panels: the settings, the one loaded interstitial, the banner-failure count and
 * the enabled flag. setAdSettings must therefore run before panels are constructed. A
 * global-layout listener on the root recomputes orientation when the width changes, and compares
 * the visible window frame with the root height to track the soft keyboard. Subclasses fill the
 * body and override the empty hooks.
 */
package com.bratenix.eflatoolkit.panels;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.renvania.OnPanelListener;
import app.renvania.SymbolToolbar;

import app.util.AppSettings;
import app.util.DensityUtils;
import app.util.Strings;

import app.controls.TextIconButton;
import icons.IconSymbol;

import app.core.AdSettings;
import app.core.OrientationListener;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public abstract class BasePanel {
    /**
     * Shared by every panel. While it is null, constructors create no ad slot and load no ads.
     */
    private static AdSettings adSettings;

    // Root layout includes all other layouts
    private final RelativeLayout rootLayout;
    // Content holder. Content includes everything other than the bottom banner.
    private final LinearLayout contentLayout;
    // Body takes all available vertical space (after header)
    private final RelativeLayout bodyPanel;
    // Include back button
    protected final HeaderBar headerBar;

    // Interstitial ad (full screen ad)
    private static InterstitialAd interstitialAd;
    // Banner ad container
    private RelativeLayout adContainer;

    // Bottom banner panel
    private SymbolToolbar symbolToolbar;
    // Number of failed banner loads replaced by the premium prompt
    private static int upgradePromptCount = 0;

    /**
     * Static and public, so setAdsEnabled on any panel changes it for all. Only showInterstitial
     * reads it; banner loading ignores it.
     */
    public static boolean adsEnabled;

    protected final Activity activity;
    protected final Context appContext;

    // Keyboard detection fields
    private boolean keyboardVisible = false;
    /**
     * Starts at 0, so the first layout pass with a non-zero width counts as a change and calls
     * onLayoutChanged.
     */
    private int lastWidth = 0;
    // Callback for keyboard visibility
    private OrientationListener keyboardListener;

    // Orientation (0: landscape, 1: portrait)
    protected int orientation = 1;

    /**
     * The isPremium argument adds to AppSettings.isPremium(): either one suppresses the ad slot.
     */
    protected BasePanel(Activity activity, boolean isHideSoftInputView, boolean isPremium, boolean isBottomBannerVisible) {
        this.activity = activity;
        this.appContext = activity.getApplicationContext();

        if (isHideSoftInputView) {
            if (activity.getWindow() != null) {
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            }
        }

        rootLayout = new RelativeLayout(this.appContext);

        // Content
        RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Reserves 42dp at the bottom for the toolbar, which is added to the root rather than to
        // this column.
        contentLayoutParams.setMargins(0, 0, 0, isBottomBannerVisible ? DensityUtils.dpToPx(appContext, 42) : 0);

        contentLayout = new LinearLayout(this.appContext);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setLayoutParams(contentLayoutParams);
        rootLayout.addView(contentLayout);

        // Header
        headerBar = new HeaderBar(activity);
        contentLayout.addView(headerBar);
        headerBar.setOnBackButtonClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hides the keyboard only when the tracked flag says it is showing.
                        // HeaderBar calls activity.onBackPressed right after this listener
                        // returns.
                        if (keyboardVisible) {
                            hideKeyboard();
                        }
                    }
                }
        );

        // Body
        LinearLayout.LayoutParams basePanelParams = new LinearLayout
                .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        bodyPanel = new RelativeLayout(this.appContext);
        // Weight 1 makes the body take whatever height the header and the fixed-height ad slot
        // leave over.
        basePanelParams.weight = 1;
        bodyPanel.setLayoutParams(basePanelParams);
        contentLayout.addView(bodyPanel);

        // AdView
        if (!AppSettings.isPremium() && !isPremium && adSettings != null) {
            // Reached only when neither premium flag is set and adSettings has been provided.
            LinearLayout.LayoutParams adContainerParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            // The container is 2dp taller than the AdSize.BANNER height. The fallback button uses that
            // value without the extra 2dp.
            adContainerParams.height = AdSize.BANNER.getHeightInPixels(appContext) +
                    DensityUtils.dpToPx(appContext, 2);

            adContainer = new RelativeLayout(appContext);
            adContainer.setLayoutParams(adContainerParams);
            // Added after the body, so the slot sits at the bottom of the column. Both loads below
            // need adContainer and adSettings already set.
            contentLayout.addView(adContainer);

            // Load banner ad
            loadBannerAd();

            // Load interstitial ad
            loadInterstitialAd();
        }

        if (isBottomBannerVisible) {
            // Bottom banner panel
            symbolToolbar = new SymbolToolbar(this.appContext);
            // An empty anonymous listener, which compiles only because OnPanelListener declares no
            // abstract methods.
            symbolToolbar.setPanelListener(new OnPanelListener() {
            });
            rootLayout.addView(symbolToolbar.getView());
        }

        if (rootLayout.getViewTreeObserver().isAlive()) {
            rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            Rect r = new Rect();
                            // The visible display frame excludes the area covered by the soft
                            // keyboard; the keyboard check below relies on this.
                            rootLayout.getWindowVisibleDisplayFrame(r);
                            int screenWidth = rootLayout.getRootView().getWidth();
                            int screenHeight = rootLayout.getRootView().getHeight();
                            // Only the width is compared, so height-only changes such as the
                            // keyboard opening don't re-fire onLayoutChanged.
                            if (lastWidth != screenWidth) {
                                lastWidth = screenWidth;

                                // Layout changed
                                if (symbolToolbar != null) {
                                    symbolToolbar.updateLayout();
                                }

                                // Example: a root of 1080x1920 gives 1 (portrait) and 1920x1080
                                // gives 0. A square root counts as portrait.
                                orientation = screenWidth > screenHeight ? 0 : 1;
                                onLayoutChanged(orientation, screenWidth, screenHeight);
                            }

                            int keypadHeight = screenHeight - r.bottom;
                            // Example: screenHeight 2000 with r.bottom 1200 gives 800, which
                            // exceeds 400 (20%), so the keyboard counts as shown. A 100px gap
                            // stays under the threshold.
                            boolean isKeyboardShown = keypadHeight > screenHeight * 0.2;
                            // The listener fires only on transitions, not on every layout pass.
                            if (keyboardVisible != isKeyboardShown) {
                                keyboardVisible = isKeyboardShown;
                                if (keyboardListener != null) {
                                    keyboardListener.onChanged(keyboardVisible);
                                }
                            }
                        }
                    }
            );
        }
    }

    /**
     * Panels built while this is unset never get an ad slot and never load an interstitial.
     */
    public static void setAdSettings(AdSettings settings) {
        adSettings = settings;
    }

    /**
     * With no loaded ad, or ads disabled, the callback gets true at once. Otherwise the ad is
     * consumed: only the onAdShowedFullScreenContent() override reports false.
     */
    public static void showInterstitial(Activity activity, AdCallback callback) {
        if ((interstitialAd != null) && (adsEnabled)) {
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    interstitialAd = null;
                    if (callback != null) {
                        callback.onFinished(true);
                    }
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    interstitialAd = null;
                    if (callback != null) {
                        callback.onFinished(true);
                    }
                }

                // A shown ad reaches the callback twice: first false when it appears, then true
                // when it is dismissed.
                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                    interstitialAd = null;
                    if (callback != null) {
                        callback.onFinished(false);
                    }
                }
            });
            // Each callback clears the static field, so an ad shows at most once. Another ad
            // arrives only after a new panel construction loads one.
            interstitialAd.show(activity);
        } else {
            // Ads disabled
            if (callback != null) {
                // Also reached when no ad has loaded yet, so callers continue at once.
                callback.onFinished(true);
            }
        }
    }

    public static AdSettings getAdSettings() {
        return adSettings;
    }

    /**
     * Adds a centred standard banner to adContainer and starts loading it. The failure count is
     * static, so across all panels the first three failures each show a premium-upgrade button in
     * the slot. From the fourth failure on, the slot is hidden.
     */
    private void loadBannerAd() {
        // Configure layout params
        RelativeLayout.LayoutParams adContainerLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        adContainerLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        adContainerLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

        AdView adView = new AdView(this.appContext);
        adView.setAdUnitId(adSettings.getBannerAdUnitId());
        adView.setAdSize(AdSize.BANNER);

        adView.setLayoutParams(adContainerLayoutParams);
        adContainer.addView(adView);

        // This request carries no extra options.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // Listen banner ad events
        adView.setAdListener(
                new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);

                        // Removes the failed AdView, or the upgrade button from an earlier
                        // failure, before deciding what to show.
                        adContainer.removeAllViews();

                        // Show premium version prompt
                        if (upgradePromptCount > 2) {
                            // Quit showing premium version prompt
                            adContainer.setVisibility(View.GONE);
                            // The count reaches 3 after three prompts, so the fourth failure lands
                            // here: 0→1, 1→2, 2→3, then 3 > 2.
                            return;
                        }

                        upgradePromptCount++;

                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);

                        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        params.addRule(RelativeLayout.CENTER_VERTICAL);
                        // This is the plain banner height, 2dp less than the container, so the
                        // centred button leaves 1dp above and below.
                        params.height = AdSize.BANNER.getHeightInPixels(appContext);

                        TextIconButton btnPremium = new TextIconButton(appContext);
                        btnPremium.setSymbol(IconSymbol.Crown);
                        btnPremium.setText(Strings.get(appContext, "preUpg"));
                        btnPremium.setTextSize(17);
                        btnPremium.setBackColor(Color.argb(255, 255, 165, 0));
                        btnPremium.setFontColor(Color.argb(255, 10, 10, 10));
                        btnPremium.setLayoutParams(params);
                        adContainer.addView(btnPremium);
                        btnPremium.setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Uses the Activity rather than the application context to
                                        // create the dialog.
                                        DialogFactory.create(activity, null, false).show(bodyPanel);
                                    }
                                }
                        );
                    }
                }
        );
    }

    /**
     * The result is stored only when the onAdLoaded() callback fires, replacing any earlier ad. Until then
     * showInterstitial finds nothing to show.
     */
    private void loadInterstitialAd() {
        // Only onAdLoaded is overridden, so a failed load reports nothing and leaves any earlier
        // ad in place.
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(appContext,
                adSettings.getInterstitialAdUnitId(),
                adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // Written to the shared static field, so the latest successful load from
                        // any panel wins.
                        BasePanel.interstitialAd = interstitialAd;
                    }
                }
        );
    }

    /**
     * completed is true when no ad was shown, the ad was dismissed or it failed to show. It is
     * false only at the moment an ad appears.
     */
    public interface AdCallback {
        void onFinished(boolean completed);
    }

    public void configureLayoutParams(ViewGroup.LayoutParams params) {
    }

    /**
     * Called from the layout listener only when the keyboard flag changes.
     */
    protected void setKeyboardListener(OrientationListener listener) {
        this.keyboardListener = listener;
    }

    protected void setHeaderVisibility(int visibility) {
        this.headerBar.setVisibility(visibility);
    }

    /**
     * requestFocus can fail. If nothing then holds focus, no keyboard request is made.
     * SHOW_IMPLICIT is a request the system may decline.
     */
    protected void focusAndShowKeyboard(TextView et) {
        if (!et.hasFocus()) {
            et.requestFocus();
        }

        if (this.activity.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    protected SymbolToolbar getSymbolToolbar() {
        return this.symbolToolbar;
    }

    public View getRootLayout() {
        return this.rootLayout;
    }

    public RelativeLayout getBodyPanel() {
        return this.bodyPanel;
    }

    protected RelativeLayout getHeaderPanel() {
        return this.headerBar.getHeaderPanel();
    }

    protected RelativeLayout getRightPanel() {
        return this.headerBar.getRightPanel();
    }

    /**
     * Uses the window token of whatever view currently has focus; does nothing when no view does.
     * HIDE_NOT_ALWAYS leaves a keyboard that was forced open.
     */
    protected void hideKeyboard() {
        if (this.activity.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(this.activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Writes the static flag, so the setting affects every panel.
     */
    public void setAdsEnabled(boolean enabled) {
        adsEnabled = enabled;
    }

    protected void setRootBackground(int color) {
        rootLayout.setBackgroundColor(color);
    }

    /**
     * Returns true by default; subclasses can override it to refuse back navigation.
     */
    public boolean canNavigateBack() {
        return true;
    }

    public void onPanelClosed() {
    }

    /**
     * Called from the layout listener only when the root width changes, with orientation 0 or 1
     * and the root view size in pixels.
     */
    protected void onLayoutChanged(int orientation, int width, int height) {
    }

}
